package app.menu;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * One menu shown in a chain of cascading menus.
 */
public class MenuItemSource {
    public final MenuBuilder menu;

    public MenuItemSource(MenuBuilder menu) {
        this.menu = menu;
    }
}
