/*
 * Forwards alpha, translationY, duration, listener and cancel calls to a view's
 * ViewPropertyAnimator. The view is held only through a WeakReference, so the wrapper does not
 * keep it alive, and once the view is gone each call does nothing.
 */
package app.view.compat;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

import java.lang.ref.WeakReference;

public final class ViewAnimatorWrapper {
    public final WeakReference viewRef;

    public ViewAnimatorWrapper(View view) {
        this.viewRef = new WeakReference(view);
    }

    public final void setAlpha(float f) {
        View rawView = (View) this.viewRef.get();
        if (rawView != null) {
            rawView.animate().alpha(f);
        }
    }

    public final void cancelAnimation() {
        View rawView = (View) this.viewRef.get();
        if (rawView != null) {
            rawView.animate().cancel();
        }
    }

    public final void setDuration2(long duration) {
        View rawView = (View) this.viewRef.get();
        if (rawView != null) {
            rawView.animate().setDuration(duration);
        }
    }

    /**
     * A non-null listener is wrapped in a kind 0 AnimationListenerAdapter bound to this view; null
     * clears the animator's listener.
     */
    public final void setListener2(ViewPropertyAnimatorListener listener) {
        View rawView = (View) this.viewRef.get();
        if (rawView != null) {
            if (listener != null) {
                rawView.animate().setListener(new AnimationListenerAdapter(listener, rawView));
            } else {
                rawView.animate().setListener(null);
            }
        }
    }

    public final void setTranslationY(float f) {
        View rawView = (View) this.viewRef.get();
        if (rawView != null) {
            rawView.animate().translationY(f);
        }
    }


}
