package app.subscreen.binder;

/**
 * Holds the popup window a floating context menu is shown in, until the menu closes.
 */
public class BinderHost {
    public Object popupWindow;
}
