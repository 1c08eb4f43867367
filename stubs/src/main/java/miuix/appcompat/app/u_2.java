// Stand-in for the maker's UI library (miuix.appcompat.app.u_2): the delegate of a miuix activity
// (r_2.x): its action bar (d), floating-window mode (n), identity (I), menu hand-over (m) and the
// floating panel controller (floatingController).
package miuix.appcompat.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Menu;
import miuix.appcompat.internal.app.widget.ActionBarView;
import miuix.appcompat.internal.app.widget.l_2;

public class u_2 {
    /** Holder of the delegate's activity (b_2). */
    public static final class Owner {
        public final r_2 b_2;

        Owner(r_2 activity) {
            this.b_2 = activity;
        }
    }

    public final Owner A;
    public final Context a;
    public final Object menuCallback;
    public final Object windowCallback;
    /** Whether the window may be shown floating (translucent bars then). */
    public boolean C;
    /** Identity of the activity among floating ones. */
    public final String I;
    /** Whether the activity has an options/panel menu to build. */
    public boolean k;
    public boolean P;
    /** The panel menu last handed over (null when none). */
    public Menu menu;
    /** The floating panel of the activity's content (null until the activity sets one). */
    public floating.FloatingController floatingController;
    private l_2 actionBar;

    public u_2(r_2 activity, Object menuCallback, Object windowCallback) {
        this.A = new Owner(activity);
        this.a = activity;
        this.menuCallback = menuCallback;
        this.windowCallback = windowCallback;
        this.I = activity.getClass().getName() + ":" + System.identityHashCode(activity);
    }

    /** Whether the activity's window is floating (its theme's windowIsFloating). */
    public boolean n() {
        TypedArray a = A.b_2.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsFloating});
        try {
            return a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    /** The action bar; made with its view on first use. */
    public c_2 d() {
        if (actionBar == null) {
            actionBar = new l_2(A.b_2, new ActionBarView(A.b_2));
            actionBar.setTitle(A.b_2.getTitle());
        }
        return actionBar;
    }

    l_2 actionBarIfMade() {
        return actionBar;
    }

    public void m(Menu menu) {
        this.menu = menu;
    }
}
