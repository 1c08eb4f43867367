package app.contextmenu;

import app.subscreen.binder.BinderHost;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.View;

import menu.MenuModel;

import app.popup2.SmoothPopupWindow;

/** @noinspection unused*/
public final class FloatingContextMenu extends MenuModel implements ContextMenu {
    public MenuDismissListener dismissListener;

    public FloatingContextMenu(Context context) {
        super(context);
    }

    @Override
    public ContextMenu setHeaderTitle(CharSequence title) {
        super.setHeaderInternal(0, title, 0, null, null);
        return this;
    }

    @Override
    public ContextMenu setHeaderTitle(int titleRes) {
        super.setHeaderInternal(titleRes, null, 0, null, null);
        return this;
    }

    @Override
    public ContextMenu setHeaderIcon(Drawable icon) {
        super.setHeaderInternal(0, null, 0, icon, null);
        return this;
    }

    @Override
    public ContextMenu setHeaderIcon(int iconRes) {
        super.setHeaderInternal(0, null, iconRes, null, null);
        return this;
    }

    @Override
    public ContextMenu setHeaderView(View view) {
        super.setHeaderInternal(0, null, 0, null, view);
        return this;
    }

    /**
     * Closes the menus first, then dismisses the popup; clearing both references makes a second
     * call do nothing more.
     */
    @Override
    public void close() {
        super.closeMenus(true);
        final MenuDismissListener listener = this.dismissListener;
        if (listener != null) {
            BinderHost host = listener.popupHolder;
            if (host != null) {
                ((SmoothPopupWindow) host.popupWindow).dismiss();
                listener.popupHolder = null;
            }
            this.dismissListener = null;
        }
    }
}
