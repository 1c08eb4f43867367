// Stand-in for the maker's UI library (miuix.popupwidget.internal.widget.GuidePopupView): the view of
// a guide popup (a text bubble pointing at an anchor); p is its arrow mode.
package miuix.popupwidget.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GuidePopupView extends FrameLayout {
    public static int p;

    public GuidePopupView(Context context) {
        super(context);
    }

    public GuidePopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
