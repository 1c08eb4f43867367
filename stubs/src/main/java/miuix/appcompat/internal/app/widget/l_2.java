// Stand-in for the maker's UI library (miuix.appcompat.internal.app.widget.l_2): the action bar of a
// miuix activity: context j and the bar view o; y is set while it is shown, E while it animates.
package miuix.appcompat.internal.app.widget;

import android.content.Context;
import android.view.View;
import miuix.appcompat.app.c_2;

public class l_2 extends c_2 {
    public final Context j;
    public final ActionBarView o;
    /** Set while the bar is shown (a hide finishing then leaves it), cleared when a show/hide ends. */
    public boolean y;
    public boolean E;
    /** Hide/show slide: the bar view n moves by up to P; N is the content offset it gives at rest,
     * M the offset now, O the blur at rest. */
    public View n;
    public float P;
    public float O;
    public int M;
    public int N;
    /** The activity root that lays the content under the bar (null until the activity sets one). */
    public ActionBarOverlayLayout m;

    public l_2(Context context, ActionBarView view) {
        this.j = context;
        this.o = view;
        this.n = view;
    }

    @Override
    public void setTitle(CharSequence title) {
        o.setTitle(title);
    }

    @Override
    public CharSequence getTitle() {
        return o.getTitle();
    }

    /** Applies a slide step: the bar view redraws at its new offset. */
    public void O() {
        n.invalidate();
    }

    @Override
    public Context x() {
        return j;
    }
}
