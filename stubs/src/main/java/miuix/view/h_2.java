// Stand-in for the maker's UI library (miuix.view.h_2): a search action mode, which takes the
// window insets (c).
package miuix.view;

import android.graphics.Rect;

public interface h_2 {
    void c(Rect insets);
}
