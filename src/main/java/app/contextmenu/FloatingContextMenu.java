/*
 * A MenuBuilder that also implements the platform ContextMenu interface, so menu-creation
 * callbacks can fill it. Each header setter delegates to the matching MenuBuilder internal setter
 * and returns this for chaining. close() closes the menu and then tears down the popup window
 * reached through an attached MenuDismissListener.
 */
package app.contextmenu;

import app.subscreen.binder.BinderHost;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import app.popup2.SmoothPopupWindow;

/** @noinspection unused*/
public final class FloatingContextMenu extends MenuBuilder implements ContextMenu {
    /**
     * Set from outside; while null, close() only closes the menu.
     */
    public MenuDismissListener dismissListener;

    public FloatingContextMenu(Context context) {
        super(context);
    }

    @Override
    public ContextMenu setHeaderTitle(CharSequence title) {
        super.setHeaderTitleInt(title);
        return this;
    }

    @Override
    public ContextMenu setHeaderTitle(int titleRes) {
        super.setHeaderTitleInt(titleRes);
        return this;
    }

    @Override
    public ContextMenu setHeaderIcon(Drawable icon) {
        super.setHeaderIconInt(icon);
        return this;
    }

    @Override
    public ContextMenu setHeaderIcon(int iconRes) {
        super.setHeaderIconInt(iconRes);
        return this;
    }

    @Override
    public ContextMenu setHeaderView(View view) {
        super.setHeaderViewInt(view);
        return this;
    }

    @Override
    public void close() {
        // The popup is dismissed only after the menu closes, and both references are nulled. A
        // second close() therefore skips the dismiss and only closes the menu again.
        super.close(true);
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
