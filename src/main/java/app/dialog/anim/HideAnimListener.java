package app.dialog.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.lang.ref.WeakReference;

import miuix.appcompat.app.i_2;
import miuix.appcompat.app.p_2;

/**
 * End of the phone dialog's hide animation: tags the content "hide" while it runs and dismisses
 * the dialog when it ends. Both are held weakly so a running animation keeps neither alive.
 */
public final class HideAnimListener extends AnimatorListenerAdapter {
    public WeakReference<i_2> dialogRef;
    public WeakReference<View> viewRef;
    private boolean canceled;

    @Override
    public void onAnimationStart(Animator animation) {
        View view = this.viewRef.get();
        if (view != null) {
            view.setTag("hide");
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled hide leaves the dialog shown; onAnimationEnd follows and must not dismiss.
        this.canceled = true;
        View view = this.viewRef.get();
        if (view != null) {
            view.setTag(null);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View view = this.viewRef.get();
        if (view != null) {
            view.setTag(null);
        }
        i_2 dialog = this.dialogRef.get();
        if (dialog != null && !this.canceled) {
            p_2.e(dialog.a);
        }
    }
}
