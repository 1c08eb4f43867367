// Stand-in for the maker's UI library (miuix.popupwidget.internal.widget.ArrowPopupView): the view of
// an arrow popup; while it follows its anchor (I), a() places it again after the anchor moved.
package miuix.popupwidget.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ArrowPopupView extends FrameLayout {
    public boolean I = true;
    public View anchor;

    public ArrowPopupView(Context context) {
        super(context);
    }

    public ArrowPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Places the popup under its anchor. */
    public void a() {
        if (anchor == null) {
            return;
        }
        int[] a = new int[2];
        int[] me = new int[2];
        anchor.getLocationInWindow(a);
        ((View) getParent()).getLocationInWindow(me);
        setTranslationX(a[0] - me[0] + (anchor.getWidth() - getWidth()) / 2f);
        setTranslationY(a[1] - me[1] + anchor.getHeight());
    }
}
