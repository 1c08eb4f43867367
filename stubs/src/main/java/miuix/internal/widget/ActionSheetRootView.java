// Stand-in for the maker's UI library (miuix.internal.widget.ActionSheetRootView).
package miuix.internal.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ActionSheetRootView extends android.widget.FrameLayout {
    public ActionSheetRootView(Context context) {
        super(context);
    }

    public ActionSheetRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
