package popup.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;


import miuix.popupwidget.internal.widget.GuidePopupView;

/**
 * Kind 0 serves a GuidePopupView; cancelled tells a cancel apart from a normal end.
 */
public final class PopupAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object owner;
    public boolean cancelled;

    public PopupAnimatorListener(GuidePopupView view) {
        super();
        this.kind = 0;
        this.owner = view;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (this.kind) {
            case 0:
                this.cancelled = true;
            default:
                this.cancelled = true;
        }
    }

    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                if (!this.cancelled) {
                    int i = GuidePopupView.p;
                    throw null;
                }
                break;
        }

    }

    /**
     * Only kind 0 resets cancelled here.
     */
    public void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 0:
                this.cancelled = false;
                int i = GuidePopupView.p;
                break;
            default:
                super.onAnimationStart(animator);
        }

    }
}
