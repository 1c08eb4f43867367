package animation;

import java.util.ArrayList;

/**
 * One frame of the thread's spring animators: each running SpringAnimator steps its springs; the
 * ones that settled leave the handler, and the next frame is asked for while any are left.
 */
public final class FrameDispatcher {
    public final AnimationHandler owner;

    public FrameDispatcher(AnimationHandler owner) {
        this.owner = owner;
    }

    public final void doFrame(long frameTimeNanos) {
        AnimationHandler handler = this.owner;
        for (Object animation : new ArrayList<>(handler.animations)) {
            SpringAnimator animator = (SpringAnimator) animation;
            if (animator.doAnimationFrame(frameTimeNanos)) {
                handler.animations.remove(animator);
            }
        }
        if (!handler.animations.isEmpty()) {
            handler.frameProvider.choreographer.postFrameCallback(handler.frameProvider.callback);
        }
    }
}
