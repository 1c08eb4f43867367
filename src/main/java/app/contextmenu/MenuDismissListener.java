/*
 * Dismiss listener for a context-menu popup. On dismiss it tells the presenter callback, if one is
 * set, that the menu closed with closeAll true. It then clears every item from the menu.
 */
package app.contextmenu;

import app.subscreen.binder.BinderHost;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

public final class MenuDismissListener implements PopupWindow.OnDismissListener {
    public BinderHost popupHolder;
    public MenuPresenter.Callback callback;
    public View anchorView;
    public MenuBuilder menu;
    public Context context;

    @Override
    public void onDismiss() {
        final MenuPresenter.Callback callback = this.callback;
        final MenuBuilder currentMenu = this.menu;
        if (callback != null) {
            callback.onCloseMenu(currentMenu, true);
        }
        // Runs even without a callback, so menu must be set before the popup can be dismissed.
        currentMenu.clearAll();
    }
}
