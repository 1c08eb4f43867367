package app.ui.popup;

import android.widget.PopupWindow;

/**
 * Abstract base that adds nothing to PopupWindow; it only roots the popup class hierarchy.
 */
public abstract class BasePopupWindow extends PopupWindow {
}
