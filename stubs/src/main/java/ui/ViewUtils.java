// Stand-in for the maker's UI library view helper (ui.ViewUtils): bind keeps a dialog's helper
// object on its decor view (as the view's tag) for as long as the view lives.
package ui;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void bind(View view, Object value) {
        if (view != null && value != null) {
            view.setTag(value);
        }
    }
}
