package app.popup2;

import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.HashMap;
import java.util.List;

import app.actionsheet.ItemClickDispatcher;
import app.menu.MenuItemImpl;
import app.oaid.CheckableListItem;
import app.oaid.ListItem;
import app.oaid.ListItemAdapter;
import app.oaid.SelectableListAdapter;

/**
 * Handles a click on a popup list row. It may update single-choice check state, then passes the
 * item to the callback and dismisses the popup.
 */
public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
   public final BaseAdapter adapter;
   public final ItemClickDispatcher menuHolder;

   public MenuItemClickListener(ItemClickDispatcher menuHolder, BaseAdapter adapter) {
      this.menuHolder = menuHolder;
      this.adapter = adapter;
   }

   @Override
   public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
      ItemClickDispatcher menuHolder = this.menuHolder;
      SmoothPopupWindow window = (SmoothPopupWindow)menuHolder.target;
      // A click on this view only runs the animated dismiss; no callback fires and no selection
      // changes.
      if (view.getId() == 2131362551) {
         SmoothPopupWindow.animateDismiss(window);
      } else {
         ListAdapter listAdapter = this.adapter;
         if (listAdapter instanceof SelectableListAdapter) {
            ListItem clickedListItem = null;
            if (listAdapter instanceof ListItemAdapter) {
               clickedListItem = ((ListItemAdapter)listAdapter).getListItem(position);
            }

            CheckableListItem clickedItem = null;
            if (clickedListItem instanceof CheckableListItem) {
               clickedItem = (CheckableListItem)clickedListItem;
            }

            // Only a checkable item that is not marked unselectable changes the check state.
            if (clickedItem != null && !clickedItem.unselectable) {
               SelectableListAdapter adapter = (SelectableListAdapter)listAdapter;
               int idd = (int)id;
               List items = adapter.items;
               // The first two rows are not choices. Row 0's id keys the group, and row i maps to
               // slot i-2. With 5 rows the array has 3 slots and row 4 uses slot 2. Lists of two
               // rows or fewer skip selection.
               if (items != null && items.size() > 2) {
                  int groupId = ((ListItem)adapter.items.get(0)).id;
                  HashMap selections = adapter.selections;
                  Boolean[] selection = (Boolean[])selections.get(groupId);
                  // The first click in a group creates the array. Its slots stay null until a
                  // checkable row writes to them.
                  if (selection == null) {
                     selection = new Boolean[adapter.items.size() - 2];
                  }

                  for(int i = 0; i < adapter.items.size(); ++i) {
                     ListItem item = (ListItem)adapter.items.get(i);
                     CheckableListItem checkableItem = null;
                     if (item instanceof CheckableListItem) {
                        checkableItem = (CheckableListItem)item;
                     }

                     MenuItemImpl menuItem = null;
                     if (checkableItem != null) {
                        menuItem = checkableItem.menuItem;
                     }

                     if (menuItem != null && menuItem.isCheckable() && !checkableItem.unselectable && i >= 2) {
                        // Single choice: only the row whose id equals the clicked id becomes true,
                        // and every other eligible row is cleared.
                        Boolean selected = selection[i - 2] = checkableItem.id == idd;
                        // 3 marks a checked item, 2 an unchecked one
                        int checkState = Boolean.TRUE.equals(selected) ? 3 : 2;
                        checkableItem.checkState = checkState;
                        menuItem.setChecked(checkState == 3);
                     }
                  }

                  // Stored back under the group id, so the choice survives the next click.
                  selections.put(groupId, selection);
                  adapter.notifyDataSetChanged();
               }
            }
         }

         // The callback gets the adapter item cast to MenuItem, even when the selection was
         // skipped, and the window dismisses afterwards.
         PopupCallback callback = window.menuItemClickListener;
         if (callback != null) {
            callback.onMenuItemClick((MenuItem)listAdapter.getItem(position));
         }

         window.dismiss();
      }

   }
}
