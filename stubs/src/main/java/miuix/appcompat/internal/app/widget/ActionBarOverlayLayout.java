// Stand-in for the maker's UI library (miuix.appcompat.internal.app.widget.ActionBarOverlayLayout):
// the activity root that lays the content under the action bar; o0 scrolls the bar's offset.
package miuix.appcompat.internal.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class ActionBarOverlayLayout extends FrameLayout {
    public final Scroller o0;

    public ActionBarOverlayLayout(Context context) {
        this(context, null);
    }

    public ActionBarOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        o0 = new Scroller(context);
    }

    /** Lays the content out again for the bar's changed content offset. */
    public void q() {
        requestLayout();
    }
}
