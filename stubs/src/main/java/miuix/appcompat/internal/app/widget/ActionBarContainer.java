// Stand-in for the maker's UI library (miuix.appcompat.internal.app.widget.ActionBarContainer): holds
// the action bar view (b_2) and the action-mode bar (e); n is set while its background is opaque
// (no blur).
package miuix.appcompat.internal.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ActionBarContainer extends FrameLayout {
    public boolean n = true;
    public ActionBarView b_2;
    public ActionBarContextView e;

    public ActionBarContainer(Context context) {
        super(context);
    }

    public ActionBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
