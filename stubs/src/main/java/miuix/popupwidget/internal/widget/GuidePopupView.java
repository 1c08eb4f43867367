// Stand-in for the maker's UI library (miuix.popupwidget.internal.widget.GuidePopupView).
package miuix.popupwidget.internal.widget;

import android.content.Context;
import android.util.AttributeSet;

public class GuidePopupView extends android.widget.FrameLayout {
    public GuidePopupView(Context context) {
        super(context);
    }

    public GuidePopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
