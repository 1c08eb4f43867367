package app.menu;

import androidx.appcompat.view.menu.MenuBuilder;

/** One open level of a cascading menu: the menu shown at that level. */
public final class MenuItemSource {
    public MenuBuilder menu;
}
