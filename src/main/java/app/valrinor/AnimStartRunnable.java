package app.valrinor;

import androidx.dynamicanimation.animation.SpringAnimation;

import java.util.ArrayList;

/**
 * Starts the springs of a rect animation on the executor's looper thread: kind 0 those of a
 * RectSpringAnim, any other kind those of a RectTransSpringAnim.
 */
public final class AnimStartRunnable implements Runnable {
    public final Object owner;
    public final int kind;

    public AnimStartRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ArrayList springs = this.kind == 0 ? ((RectSpringAnim) this.owner).springAnimations : ((RectTransSpringAnim) this.owner).springAnimations;
        for (Object spring : springs) {
            ((SpringAnimation) spring).start();
        }
    }
}
