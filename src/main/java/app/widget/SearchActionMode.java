/*
 * A search action mode that passes its custom view through to the SearchActionModeView held by
 * viewRef. It also implements h_2 through method c, which pushes a window top inset into that
 * view.
 */
package app.widget;

import android.graphics.Rect;
import android.view.ActionMode;
import android.view.View;

import java.lang.ref.Reference;

import miuix.appcompat.app.r_2;
import miuix.appcompat.internal.view.ActionModeWrapper;
import miuix.appcompat.internal.app.widget.SearchActionModeView;
import miuix.view.h_2;

public final class SearchActionMode extends ActionModeWrapper implements h_2 {
    public SearchActionMode(r_2 actionBar, ActionMode.Callback callback) {
        super(actionBar, callback);
    }

    @Override
    public final View getCustomView() {
        return ((SearchActionModeView) this.viewRef.get()).getCustomView();
    }

    @Override
    public final void setCustomView(View view) {
        ((SearchActionModeView) this.viewRef.get()).setCustomView(view);
    }

    // Applies the top inset to the search view's padding and height.
    public final void c(Rect insets) {
        Reference ref = this.viewRef;
        // The view may be unreferenced or already collected; in that case the inset is ignored.
        SearchActionModeView searchContextView = ref != null ? (SearchActionModeView) ref.get() : null;
        if (searchContextView != null) {
            int insetTop = insets.top;
            // Equal insets cause no work, so repeated calls with the same value do not trigger
            // layout passes.
            if (searchContextView.s != insetTop) {
                searchContextView.s = insetTop;
                // Example: with insets.top 24, the top padding becomes r + 24 and the height
                // becomes V + 24; the previous inset is not included.
                searchContextView.setPaddingRelative(searchContextView.getPaddingStart(), searchContextView.r + searchContextView.s, searchContextView.getPaddingEnd(), searchContextView.getPaddingBottom());
                searchContextView.getLayoutParams().height = searchContextView.V + searchContextView.s;
                if (!searchContextView.w) {
                    Reference buttonRef = searchContextView.n;
                    View cancelButton = buttonRef != null ? (View) buttonRef.get() : null;
                    searchContextView.d(searchContextView.s, 0);
                }
                searchContextView.i(searchContextView.d);
                searchContextView.requestLayout();
            }
        }
    }
}
