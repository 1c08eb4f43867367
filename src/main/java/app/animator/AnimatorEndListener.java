package app.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import gesture.GestureArrowView;
import logger.FLLog;

/**
 * End of a gesture animation. Kind 2: the back arrow's release animation reached 0, so the arrow
 * runs the back action that waited for it. Kind 3: a remote opening window animation ended.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;

    public AnimatorEndListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (this.kind == 2) {
            GestureArrowView arrowView = (GestureArrowView) this.target;
            // Progress is already 0: this call changes nothing and runs the pending runnable.
            arrowView.setProgressInternal(arrowView.backable, false, 0.0f);
            return;
        }
        FLLog.d("G", "onAnimationEnd: openingWindowAnim");
    }
}
