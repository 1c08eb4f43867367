// Stand-in for the maker's UI library (miuix.appcompat.internal.app.widget.SearchActionModeView):
// the bar of a search action mode: a custom view, the top inset s over the padding r and the
// height V; n holds the cancel button; d(int, int) moves the bar by an inset, i(int) applies a
// state to it.
package miuix.appcompat.internal.app.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import java.lang.ref.Reference;

public class SearchActionModeView extends FrameLayout implements x_2 {
    private View customView;
    public int s;
    public int r;
    public int V;
    public boolean w;
    public Reference n;
    public int d;

    public SearchActionModeView(Context context) {
        super(context);
    }

    public View getCustomView() {
        return customView;
    }

    public void setCustomView(View view) {
        if (customView != null) {
            removeView(customView);
        }
        customView = view;
        if (view != null) {
            addView(view);
        }
    }

    public void d(int top, int bottom) {
        setTranslationY(top - bottom - s);
    }

    public void i(int state) {
        d = state;
        requestLayout();
    }
}
