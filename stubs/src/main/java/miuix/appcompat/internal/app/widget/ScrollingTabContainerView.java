// Stand-in for the maker's UI library (miuix.appcompat.internal.app.widget.ScrollingTabContainerView):
// the action bar's tab row; TabView is one tab.
package miuix.appcompat.internal.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class ScrollingTabContainerView extends HorizontalScrollView {
    public ScrollingTabContainerView(Context context) {
        super(context);
    }

    public ScrollingTabContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class TabView extends LinearLayout {
        public TabView(Context context) {
            super(context);
        }
    }
}
