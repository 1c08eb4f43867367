package app.ui.popup;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewTreeObserver;

import app.actionsheet.DispatchTask;

/**
 * Hooks of a showing {@link ActivePopup}: a configuration change is handled on the anchor's next
 * frame (DispatchTask 3 rebuilds the popup when the density changed), and a layout pass of the
 * anchor's window repositions the popup.
 */
public final class PopupLayoutListener implements ComponentCallbacks, ViewTreeObserver.OnGlobalLayoutListener {
    public final ActivePopup popup;

    public PopupLayoutListener(ActivePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        View anchor = popup.getAnchor();
        if (anchor != null) {
            anchor.post(new DispatchTask(this, 3, newConfig));
        }
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onGlobalLayout() {
        View anchor = popup.getAnchor();
        if (popup.isShowing() && anchor != null && anchor.isAttachedToWindow()) {
            popup.onAnchorChanged(anchor);
        }
    }
}
