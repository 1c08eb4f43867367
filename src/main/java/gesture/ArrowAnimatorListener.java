/*
 * Update listener that serves two GestureArrowView animators, chosen by kind. Any non-zero kind
 * reads an Integer alpha for the overlay paint and redraws. Kind 0 reads a Float progress and
 * feeds it back through setProgressInternal as an immediate call.
 */
package gesture;

import android.animation.ValueAnimator;

public final class ArrowAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final GestureArrowView arrowView;
    public final int kind;

    public ArrowAnimatorListener(GestureArrowView arrowView, int kind) {
        this.arrowView = arrowView;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int kind = this.kind;
        GestureArrowView arrowView = this.arrowView;
        if (kind != 0) {
            int newAlpha = (Integer) valueAnimator.getAnimatedValue();
            arrowView.overlayPaint.setAlpha(newAlpha);
            arrowView.alpha = newAlpha;
            arrowView.invalidate();
        } else {
            float value = (Float) valueAnimator.getAnimatedValue();
            long playTime = valueAnimator.getCurrentPlayTime();
            boolean backable = arrowView.backable;
            // During the first half of finishAnimator's run, backable is forced to false so the
            // overlay starts fading out. With a 100 ms duration that window is 1–49 ms; outside
            // it, the view's current flag is kept.
            if (playTime > 0L && playTime < arrowView.finishAnimator.getDuration()
                    / 2) {
                backable = false;
            }
            // Passing immediate=true keeps this call from starting yet another finish animator.
            arrowView.setProgressInternal(backable, true, value);
        }
    }
}
