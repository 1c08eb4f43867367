package app.ui.popup;

/**
 * Abstract layer over BasePopupWindow with no members of its own.
 */
public abstract class BasePopup extends BasePopupWindow { }
