package androidx.activity;

import android.window.OnBackInvokedCallback;

import app.popup2.SmoothPopupWindow;

/**
 * Not AndroidX: the popup menu's back handler (kind 1), registered by its RoundedFrameLayout while
 * attached. Back closes an open sub-menu first, else the popup.
 */
public final class PopupBackCallback implements OnBackInvokedCallback {
    public final Object owner;
    public final int kind;

    public PopupBackCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onBackInvoked() {
        SmoothPopupWindow popup = (SmoothPopupWindow) owner;
        if (popup.activeHelper != null) {
            SmoothPopupWindow.animateDismiss(popup);
        } else {
            popup.dismiss();
        }
    }
}
