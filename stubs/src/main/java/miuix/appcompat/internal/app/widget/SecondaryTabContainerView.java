// Stand-in for the maker's UI library (miuix.appcompat.internal.app.widget.SecondaryTabContainerView):
// the secondary tab row; SecondaryTabView is one tab.
package miuix.appcompat.internal.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SecondaryTabContainerView extends HorizontalScrollView {
    public SecondaryTabContainerView(Context context) {
        super(context);
    }

    public SecondaryTabContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class SecondaryTabView extends LinearLayout {
        public SecondaryTabView(Context context) {
            super(context);
        }
    }
}
