package app.contextmenu;

import app.subscreen.binder.BinderHost;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import menu.MenuCloseCallback;
import menu.MenuModel;

public final class MenuDismissListener implements PopupWindow.OnDismissListener {
    public BinderHost popupHolder;
    public MenuCloseCallback callback;
    public View anchorView;
    public MenuModel menu;
    public Context context;

    @Override
    public void onDismiss() {
        final MenuCloseCallback callback = this.callback;
        final MenuModel currentMenu = this.menu;
        if (callback != null) {
            callback.onCloseMenu(currentMenu, true);
        }
        currentMenu.clearAll();
    }
}
