package app.ui.popup;

import android.content.Context;

/**
 * Abstract layer over BasePopupWindow; it only passes the constructors on.
 */
public abstract class BasePopup extends BasePopupWindow {
    public BasePopup() {
    }

    public BasePopup(Context context, boolean focusable) {
        super(context, focusable);
    }
}
