// Stand-in for the maker's UI library (miuix.popupwidget.internal.widget.ArrowPopupView).
package miuix.popupwidget.internal.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ArrowPopupView extends android.widget.FrameLayout {
    public ArrowPopupView(Context context) {
        super(context);
    }

    public ArrowPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
