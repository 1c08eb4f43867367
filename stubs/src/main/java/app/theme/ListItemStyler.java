// Stand-in for the maker's UI library list-row styling (app.theme.ListItemStyler): a newly
// inflated dialog list row gets the library's press feedback (Folme touch style on the row).
package app.theme;

import android.view.View;

import miuix.animation.Folme;

public final class ListItemStyler {
    private ListItemStyler() {
    }

    public static void apply(View view) {
        Folme.useAt(view).touch().handleTouchOf(view);
    }
}
