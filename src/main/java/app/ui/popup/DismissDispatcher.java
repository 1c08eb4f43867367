/*
 * Forwards a popup dismissal by mode. Mode 0 calls the ActivePopup's own onDismissListener when
 * one is set; any other mode calls notifyDismissed on a DismissableState owner.
 */
package app.ui.popup;

import android.widget.PopupWindow;

import app.state.DismissableState;

public final class DismissDispatcher implements PopupWindow.OnDismissListener {
    public final int mode;
    public final Object owner;
    
    public DismissDispatcher(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        switch (this.mode) {
            case 0:
                ActivePopup popup = (ActivePopup) this.owner;
                // The listener is read at dismiss time, so one set after this dispatcher was built
                // is still called.
                PopupWindow.OnDismissListener listener = popup.onDismissListener;
                if (listener != null) {
                    listener.onDismiss();
                }
                return;
            default:
                ((DismissableState) this.owner).notifyDismissed();
        }
    }
}
