// Stand-in for the UI library's per-feature panel record: its feature id, its menu, and whether it
// is open.
package decor;

import androidx.appcompat.view.menu.MenuBuilder;

public class PanelState {
    public int featureId;
    public MenuBuilder menu;
    public boolean isOpen;
}
