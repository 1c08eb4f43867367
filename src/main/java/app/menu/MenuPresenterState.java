package app.menu;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * State of a chain of cascading menus: the menus shown, outermost first; the handler that runs
 * delayed submenu opens (posted with the hovered menu as token); and whether a menu is being
 * closed on purpose, so that closing it does not close the whole chain.
 */
public class MenuPresenterState {
    public final Handler handler;
    public final List<MenuItemSource> menus = new ArrayList<>();
    public boolean closingImmediately;

    public MenuPresenterState(Handler handler) {
        this.handler = handler;
    }
}
