// Stand-in for the maker's UI library (miuix.appcompat.internal.view.menu.action.ResponsiveActionMenuView):
// the action menu row; P turns its background blur on, F is the height it animates, o() re-applies
// both.
package miuix.appcompat.internal.view.menu.action;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResponsiveActionMenuView extends LinearLayout {
    public boolean P;
    public int F = -1;

    public ResponsiveActionMenuView(Context context) {
        super(context);
    }

    public ResponsiveActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void o() {
        if (F >= 0 && getLayoutParams() != null) {
            getLayoutParams().height = F;
        }
        requestLayout();
        invalidate();
    }
}
