package app.valrinor;

import android.animation.Animator;

/**
 * Holds the animator it was registered for on the spring animator, and ends it when the springs
 * have settled.
 */
public final class EndListener {
    public final RectFSpringAnimator owner;

    public EndListener(RectFSpringAnimator owner) {
        this.owner = owner;
    }

    public final void onEnd() {
        RectFSpringAnimator animator = this.owner;
        animator.running = false;
        animator.endRequested = false;
        for (Object listener : animator.listeners) {
            ((Animator.AnimatorListener) listener).onAnimationEnd(null);
        }
    }
}
