package hypermenu;

import androidx.appcompat.view.menu.MenuItemImpl;

/**
 * A checkable row. A standalone row keeps its own check state and takes no part in its group's
 * single choice. checkState: 3 checked, 2 unchecked.
 */
public class HyperMenuItemEntry extends HyperMenuEntry {
    public boolean standalone;
    public int checkState;

    public HyperMenuItemEntry(int id, MenuItemImpl menuItem, boolean standalone) {
        super(id, menuItem);
        this.standalone = standalone;
        this.checkState = menuItem != null && menuItem.isChecked() ? 3 : 2;
    }
}
