package app.menu;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * A cascading menu's state: its open levels (MenuItemSource, outermost first), the handler its
 * submenu opening runs on, and whether closing skips the exit animation.
 */
public final class MenuPresenterState {
    public final List menus = new ArrayList();
    public Handler handler;
    public boolean closingImmediately;
}
