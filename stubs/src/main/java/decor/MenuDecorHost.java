// Stand-in for the UI library's activity delegate in its role as host of the window's panel menus:
// the window, whether it has an action bar, whether it is destroyed, and its panels.
package decor;

import android.view.Menu;
import android.view.Window;

public class MenuDecorHost {
    public Window window;
    public boolean hasActionBar;
    public boolean destroyed;
    public PanelState[] panels;

    /** Tells the window's callback that the panel's menu closed, unless the host is destroyed. */
    public void dispatchPanelClosed(int featureId, PanelState panel, Menu menu) {
        Window.Callback callback = window != null ? window.getCallback() : null;
        if (callback != null && !destroyed) {
            callback.onPanelClosed(featureId, menu);
        }
    }

    public void closePanel(PanelState panel, boolean allMenusAreClosing) {
        panel.isOpen = false;
    }
}
