// Stand-in for the maker's UI library (miuix.appcompat.app.r_2): the miuix activity. Its content
// sits under the delegate's (x) action bar; E() is that root, F()/p() hide and show it (a floating
// activity covered or uncovered), i() finishes it; C/D build and prepare a panel menu.
package miuix.appcompat.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import miuix.appcompat.internal.app.widget.l_2;

public class r_2 extends AppCompatActivity {
    public u_2 x;
    private LinearLayout root;
    private FrameLayout contentParent;

    public r_2() {
        this.x = new u_2(this, null, null);
    }

    /** The miuix action bar (x.d()) is the activity's only bar. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    private void ensureRoot() {
        if (root != null) {
            return;
        }
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        l_2 bar = (l_2) x.d();
        root.addView(bar.o, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentParent = new FrameLayout(this);
        root.addView(contentParent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
    }

    @Override
    public void setContentView(int layoutResId) {
        ensureRoot();
        contentParent.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResId, contentParent, true);
    }

    @Override
    public void setContentView(View view) {
        ensureRoot();
        contentParent.removeAllViews();
        contentParent.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        ensureRoot();
        contentParent.removeAllViews();
        contentParent.addView(view, params);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        l_2 bar = x.actionBarIfMade();
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    /** The root of the activity's content (action bar and content). */
    public View E() {
        return root != null ? root : getWindow().getDecorView();
    }

    public void F() {
        E().setVisibility(View.INVISIBLE);
    }

    public void p() {
        E().setVisibility(View.VISIBLE);
    }

    public void i() {
        finish();
    }

    public static boolean C(r_2 activity, int featureId, Menu menu) {
        return activity.onCreatePanelMenu(featureId, menu);
    }

    public static boolean D(r_2 activity, int featureId, View view, Menu menu) {
        return activity.onPreparePanel(featureId, view, menu);
    }
}
