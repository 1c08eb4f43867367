/*
 * Starts the dialog's entry offset once layout is done. On the first layout change of the view it
 * is registered on, it removes itself and offsets by contentView's height plus its bottom margin.
 * It then starts DialogAnimHelper's animation with that distance and makes the view visible.
 */
package app.dialog.anim;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import miuix.appcompat.app.n_2;

public final class ShowLayoutListener implements View.OnLayoutChangeListener {
    public final DialogAnimHelper owner;
    public final View contentView;
    public final n_2 listener;
    public final ImeMarginListener imeListener;

    public ShowLayoutListener(DialogAnimHelper owner,
                              View contentView,
                              boolean animated,
                              n_2 listener,
                              ImeMarginListener help) {
        this.owner = owner;
        this.contentView = contentView;
        this.listener = listener;
        imeListener = help;
    }

    @Override
    public final void onLayoutChange(
            View view,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom) {
        // Removing the listener first makes it one-shot, so later layouts do not restart the
        // animation.
        view.removeOnLayoutChangeListener(this);
        Rect contentViewMargins = DialogAnimHelper.getContentMargins(this.owner, this.contentView);
        if (owner.logEnabled) {
            Log.i("PhoneDialogAnim", "onLayoutChange: contentView.height > 0, contentViewMargins: " + contentViewMargins);
        }

        // Uses contentView's height, not the laid-out view's bounds; a height of 600 with a margin
        // of 24 gives 624.
        int dy = this.contentView.getHeight() + contentViewMargins.bottom;
        DialogAnimHelper.applyOffset(view, dy);
        DialogAnimHelper.startAnimation(this.owner, view, dy, this.listener, this.imeListener);
        view.setVisibility(View.VISIBLE);
    }
}
