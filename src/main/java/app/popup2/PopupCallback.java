/*
 * Receives the menu item picked in the popup list; MenuItemClickListener calls it just before
 * dismissing the window.
 */
package app.popup2;

import android.view.MenuItem;

public interface PopupCallback {
   void onMenuItemClick(MenuItem item);
}
