/*
 * Handles clicks in the popup's menu list. A click on the view with the id that PreDrawListener
 * waits for only starts the animated dismiss. Any other row first updates single-choice check
 * state when the adapter is a HyperMenuAdapter, then reports the row's item to the window's
 * callback and dismisses the window. Check state is kept per group in the adapter's selections
 * map, keyed by the first entry's id.
 */
package app.popup2;

import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.HashMap;
import java.util.List;

import app.actionsheet.ItemClickDispatcher;
import androidx.appcompat.view.menu.MenuItemImpl;
import hypermenu.HyperMenuAdapter;
import hypermenu.HyperMenuBaseAdapter;
import hypermenu.HyperMenuEntry;
import hypermenu.HyperMenuItemEntry;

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
      if (view.getId() == 2131362551) {
         SmoothPopupWindow.animateDismiss(window);
      } else {
         ListAdapter listAdapter = this.adapter;
         if (listAdapter instanceof HyperMenuAdapter) {
            HyperMenuEntry clickedListItem = null;
            if (listAdapter instanceof HyperMenuBaseAdapter) {
               clickedListItem = ((HyperMenuBaseAdapter)listAdapter).getEntry(position);
            }

            HyperMenuItemEntry clickedItem = null;
            if (clickedListItem instanceof HyperMenuItemEntry) {
               clickedItem = (HyperMenuItemEntry)clickedListItem;
            }

            // Standalone entries, and rows that are not item entries, skip the selection update
            // but still reach the callback below.
            if (clickedItem != null && !clickedItem.standalone) {
               HyperMenuAdapter adapter = (HyperMenuAdapter)listAdapter;
               // The row id, not the position, identifies the chosen entry: each entry's own id is
               // compared with it.
               int idd = (int)id;
               List items = adapter.entries;
               // The first two entries are never selectable, and entry i maps to slot i - 2. With
               // 5 entries the array has 3 slots and entry 4 uses slot 2. Two or fewer entries
               // leave the state untouched.
               if (items != null && items.size() > 2) {
                  int groupId = ((HyperMenuEntry)adapter.entries.get(0)).id;
                  HashMap selections = adapter.selections;
                  Boolean[] selection = (Boolean[])selections.get(groupId);
                  // A group seen for the first time starts with an all-null array, filled in below
                  // only for checkable entries.
                  if (selection == null) {
                     selection = new Boolean[adapter.entries.size() - 2];
                  }

                  for(int i = 0; i < adapter.entries.size(); ++i) {
                     HyperMenuEntry item = (HyperMenuEntry)adapter.entries.get(i);
                     HyperMenuItemEntry checkableItem = null;
                     if (item instanceof HyperMenuItemEntry) {
                        checkableItem = (HyperMenuItemEntry)item;
                     }

                     MenuItemImpl menuItem = null;
                     if (checkableItem != null) {
                        menuItem = checkableItem.menuItem;
                     }

                     if (menuItem != null && menuItem.isCheckable() && !checkableItem.standalone && i >= 2) {
                        // Exactly the clicked entry becomes true and every other eligible entry
                        // false; entries sharing the clicked id would all be checked.
                        Boolean selected = selection[i - 2] = checkableItem.id == idd;
                        // 3 marks a checked item, 2 an unchecked one
                        int checkState = Boolean.TRUE.equals(selected) ? 3 : 2;
                        checkableItem.checkState = checkState;
                        menuItem.setChecked(checkState == 3);
                     }
                  }

                  // Stored back so the next click in the same group reuses this array; the list is
                  // then redrawn with the new check marks.
                  selections.put(groupId, selection);
                  adapter.notifyDataSetChanged();
               }
            }
         }

         PopupCallback callback = window.listener;
         if (callback != null) {
            callback.onMenuItemClick((MenuItem)listAdapter.getItem(position));
         }

         window.dismiss();
      }

   }
}
