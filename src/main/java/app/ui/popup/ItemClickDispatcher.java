/*
 * Turns list item clicks into adapter positions and forwards them to the click listener of an
 * ActivePopup (mode 0) or a PopupContentHelper (any other mode).
 */
package app.ui.popup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import app.popup2.PopupContentHelper;

public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final int mode;
    public final Object owner;

    public ItemClickDispatcher(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (this.mode) {
            case 0:
                ActivePopup popup = (ActivePopup) this.owner;
                // Header rows take the first positions, so they are subtracted. A header click
                // gives a negative index, and clicks at or past the adapter's count are dropped.
                // Example: with one header, position 3 reaches the listener as 2.
                int adjusted = position - popup.listView.getHeaderViewsCount();
                if (popup.onItemClickListener != null && adjusted >= 0 && adjusted < ((ListAdapter)popup.adapter).getCount()) {
                    popup.onItemClickListener.onItemClick(parent, view, adjusted, id);
                }
                return;
            default:
                // Same bounds check as mode 0, using the helper's list view and adapter.
                PopupContentHelper helper = (PopupContentHelper) this.owner;
                int adjustedPos = position - helper.listView.getHeaderViewsCount();
                if (helper.onItemClickListener != null && adjustedPos >= 0 && adjustedPos < helper.adapter.getCount()) {
                    helper.onItemClickListener.onItemClick(parent, view, adjustedPos, id);
                }
        }
    }
}
