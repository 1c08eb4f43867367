package popup.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;


import miuix.popupwidget.internal.widget.GuidePopupView;

/**
 * Kind 0 serves a GuidePopupView, kind 1 a FastScroller; both use cancelled to tell a cancel apart
 * from a normal end.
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

    // Left out of the build (README, "Left out"): RecyclerView's FastScroller is a package-private class.
    // public PopupAnimatorListener(FastScroller scroller) {
    //     super();
    //     this.kind = 1;
    //     this.owner = scroller;
    //     this.cancelled = false;
    // }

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
            default:
                // Left out of the build (README, "Left out"): RecyclerView's FastScroller is a
                // package-private class.
                // FastScroller scroller = (FastScroller) this.owner;
                // // A cancelled run only resets the flag so the next run starts clean.
                // if (this.cancelled) {
                //     this.cancelled = false;
                // } else if (((Float) scroller.mShowHideAnimator.getAnimatedValue()).floatValue() == 0.0F) {
                //     scroller.mAnimationState = 0;
                //     scroller.g(0);
                // } else {
                //     scroller.mAnimationState = 2;
                //     scroller.mRecyclerView.invalidate();
                // }
                break;
        }

    }

    /**
     * Only kind 0 resets cancelled here; kind 1 resets it in onAnimationEnd.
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
