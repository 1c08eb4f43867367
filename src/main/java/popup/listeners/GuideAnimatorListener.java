/*
 * Animator listener that remembers whether its current run was cancelled: start clears the flag,
 * cancel sets it, and end checks it.
 */
package popup.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import miuix.popupwidget.internal.widget.GuidePopupView;

public final class GuideAnimatorListener extends AnimatorListenerAdapter {
    public boolean cancelled;

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    public final void onAnimationEnd(Animator animator) {
        if (!this.cancelled) {
            int i = GuidePopupView.p;
        }
    }

    public final void onAnimationStart(Animator animator) {
        // Cleared here so a cancel from an earlier run does not carry into this one.
        this.cancelled = false;
    }

}
