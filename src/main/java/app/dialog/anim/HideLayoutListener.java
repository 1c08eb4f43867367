/*
 * Does the same one-shot layout work as ShowLayoutListener, but takes the distance from the
 * laid-out bounds of the view it runs on and leaves visibility alone.
 */
package app.dialog.anim;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import miuix.appcompat.app.n_2;

public final class HideLayoutListener implements View.OnLayoutChangeListener {
    public final DialogAnimHelper owner;
    public final n_2 listener;
    public final ImeMarginListener imeListener;

    public HideLayoutListener(DialogAnimHelper help, boolean animated, n_2 listener, ImeMarginListener imeListener) {
        owner = help;
        this.listener = listener;
        this.imeListener = imeListener;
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
        // Removed before anything else, so only the first layout change triggers the offset and
        // animation.
        view.removeOnLayoutChangeListener(this);
        Rect contentViewMargins = DialogAnimHelper.getContentMargins(this.owner, view);
        if (this.owner.logEnabled) {
            Log.i("PhoneDialogAnim", "onLayoutChange: contentView.height <= 0, contentViewMargins: " + contentViewMargins);
        }

        // Height comes from the new bounds plus the bottom margin: top 1000, bottom 1600 and
        // margin 24 give 624, which goes to applyOffset and then to startAnimation, in that order.
        int dy = bottom - top + contentViewMargins.bottom;
        DialogAnimHelper.applyOffset(view, dy);
        DialogAnimHelper.startAnimation(this.owner, view, dy, this.listener, this.imeListener);
    }
}
