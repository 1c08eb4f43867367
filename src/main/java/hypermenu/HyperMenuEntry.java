package hypermenu;

import androidx.appcompat.view.menu.MenuItemImpl;

/**
 * One row of a popup menu: the menu item it shows, keyed by the item's id.
 */
public class HyperMenuEntry {
    public final int id;
    public final MenuItemImpl menuItem;

    public HyperMenuEntry(int id, MenuItemImpl menuItem) {
        this.id = id;
        this.menuItem = menuItem;
    }
}
