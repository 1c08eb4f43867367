package app.delegate;

import android.view.Window;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * The window side of an action bar menu: the window whose callback hears about the menu panel
 * (feature 108, the support action bar) opening and closing.
 */
public class WindowDelegate {
    private static final int FEATURE_SUPPORT_ACTION_BAR = 108;

    public final Window window;
    private boolean closingMenu;

    public WindowDelegate(Window window) {
        this.window = window;
    }

    /**
     * Tells the window callback that the action bar's menu panel closed. A close that comes in
     * while one is being reported is ignored.
     */
    public void closeMenu(MenuBuilder menu) {
        if (closingMenu) {
            return;
        }
        closingMenu = true;
        Window.Callback cb = window.getCallback();
        if (cb != null) {
            cb.onPanelClosed(FEATURE_SUPPORT_ACTION_BAR, menu);
        }
        closingMenu = false;
    }
}
