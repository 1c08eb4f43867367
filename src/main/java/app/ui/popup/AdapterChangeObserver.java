/*
 * Reacts to adapter data changes for one of two popup kinds, chosen by mode. Mode 0 holds an
 * ActivePopup and posts a DispatchTask on its anchor while it is showing. Any other mode holds a
 * ListPopupWindow and calls show again while it is showing. Invalidation dismisses the
 * ListPopupWindow only in mode 1.
 */
package app.ui.popup;

import android.database.DataSetObserver;
import android.view.View;

import app.actionsheet.DispatchTask;
import androidx.appcompat.widget.ListPopupWindow;

public final class AdapterChangeObserver extends DataSetObserver {
    public final int mode;
    public final Object owner;
    
    public AdapterChangeObserver(Object owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        switch (this.mode) {
            case 0:
                ActivePopup popup = (ActivePopup) this.owner;
                // getClass() on popupOwner throws NullPointerException when popupOwner is null, so
                // a change without an owner fails here before anything is posted.
                popup.popupOwner.getClass();
                if (popup.isShowing()) {
                    View anchor = popup.getAnchor();
                    if (anchor != null) {
                        // Posting moves the work onto the anchor's message queue instead of
                        // running it inside the adapter callback. Nothing is posted when the popup
                        // has no anchor.
                        anchor.post(new DispatchTask(this, 2, anchor));
                    }
                }
                return;
            default:
                ListPopupWindow listPopup = (ListPopupWindow) this.owner;
                if (listPopup.isShowing()) {
                    listPopup.show();
                }
        }
    }

    @Override
    public void onInvalidated() {
        switch (this.mode) {
            case 1:
                ((ListPopupWindow) this.owner).dismiss();
                return;
            default:
                super.onInvalidated();
        }
    }
}
