/*
 * Popup window base whose second constructor sets focusability right after the platform
 * constructor.
 */
package app.ui.popup;

import android.content.Context;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
    public BasePopupWindow() {
    }

    public BasePopupWindow(Context context, boolean focusable) {
        super(context);
        setFocusable(focusable);
    }
}
