/*
 * Popup for context menus that only passes its context and always-animate flag up to BasePopup.
 */
package app.contextmenu;

import android.content.Context;

import app.ui.popup.BasePopup;

public final class ContextMenuPopup extends BasePopup {
    public ContextMenuPopup(Context context, boolean alwaysAnimate) {
        super(context, alwaysAnimate);
    }
}
