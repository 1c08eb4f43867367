/*
 * Handles row clicks from list adapters and forwards each one to the owner picked by the type
 * field. For an alert dialog list, it calls the controller's list listener and then dismisses the
 * dialog. For a popup menu, it can update single-choice check states in a tree adapter, open a sub
 * menu as a second content helper stacked on the current one, or report the menu item to the
 * popup's callback and dismiss. For a spinner popup, it sets the selection, calls the spinner's
 * and the popup's item listeners, and posts a delayed task.
 */
package app.actionsheet;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;

import onetrack.callback.AnchorInfo;
import hypermenu.HyperMenuAdapter;
import hypermenu.HyperMenuBaseAdapter;
import hypermenu.HyperMenuEntry;
import hypermenu.HyperMenuItemEntry;
import androidx.appcompat.view.menu.MenuItemImpl;
import app.popup2.EdgePositioner;
import app.popup2.PopupAnimHelper;
import app.popup2.PopupCallback;
import app.popup2.PopupContentHelper;
import app.popup2.SmoothPopupWindow;
import popup.SpinnerPopup;
import app.popup2.MenuItemClickListener;
import utils.DeviceUtils;

import miuix.animation.Folme;
import miuix.animation.FolmeStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;
import miuix.view.HapticCompat;

/**
 * Routes list item clicks to one of several owners, picked by type: 0 alert dialog list, 1 popup
 * menu, 2 spinner popup, 3 AppCompatSpinner's drop-down popup, any other value a drop-down text view
 * (3 and the others are left out, see below). The target must be of the class that its type
 * expects, or the cast throws.
 */
public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    /**
     * Fixed at construction, this selects both the branch taken in onItemClick and the class that
     * target is cast to.
     */
    public final int type;
    public final Object target;

    public ItemClickDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Each branch returns once it has handled the click. parent is only forwarded by the spinner
     * branch, and id is only read by the popup menu and spinner branches.
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        View clickedView = view;
        switch (this.type) {
            case 0:
                // Disabled rows are ignored, so neither the listener nor the dismiss runs.
                if (view.isEnabled()) {
                    AlertController controller = (AlertController) target;
                    DialogInterface.OnClickListener listener = controller.listItemClickListener;
                    miuix.appcompat.app.p_2 dialog = controller.dialog;
                    // listItemClickListener is called with no null check, so it must be set before
                    // any list click arrives. It receives the dialog and the adapter position.
                    listener.onClick(dialog, position);
                    // The dismiss comes after the listener, so the listener runs while the dialog
                    // is still showing.
                    dialog.dismiss();
                }
                return;
            case 1:
                {
                    SmoothPopupWindow popup = (SmoothPopupWindow) target;
                    // Only a HyperMenuAdapter in the main content helper can lead to a sub menu or
                    // a group check update. With any other adapter, adapter stays null and the
                    // click goes straight to the callback-and-dismiss path.
                    ListAdapter listAdapter = popup.helper.adapter;
                    BaseAdapter adapter;
                    if (listAdapter instanceof HyperMenuAdapter) {
                        HashMap subAdapters = ((HyperMenuAdapter) listAdapter).subAdapters;
                        // The row id, narrowed to int, is the key into subAdapters. For example,
                        // id 7 with an adapter stored under 7 selects that adapter, while a
                        // missing key gives null, meaning a plain item.
                        int itemId = (int) id;
                        adapter = (BaseAdapter) subAdapters.get(itemId);
                        // The same main adapter is read again to find the entry at the clicked
                        // position. Non-item entries and null both give a null leaf.
                        HyperMenuBaseAdapter treeAdapter = (HyperMenuAdapter) popup.helper.adapter;
                        HyperMenuEntry item;
                        if (treeAdapter != null) {
                            item = treeAdapter.getEntry(position);
                        } else {
                            item = null;
                        }
                        HyperMenuItemEntry leaf;
                        if (item instanceof HyperMenuItemEntry) {
                            leaf = (HyperMenuItemEntry) item;
                        } else {
                            leaf = null;
                        }
                        // Check handling applies only to non-standalone item entries. Anything
                        // else moves straight on to the sub menu or dismiss step.
                        if (leaf != null && !leaf.standalone) {
                            HyperMenuAdapter tree = (HyperMenuAdapter) popup.helper.adapter;
                            ArrayList roots = tree.entries;
                            // A linear search of the top-level entries looks for the clicked id.
                            // If nothing matches, match ends as null and check states are left
                            // alone.
                            if (roots != null && roots.size() != 0) {
                                int index = 0;
                                HyperMenuEntry match;
                                while (true) {
                                    if (index >= roots.size()) {
                                        match = null;
                                        break;
                                    }
                                    match = (HyperMenuEntry) roots.get(index);
                                    if (match.id == itemId) {
                                        break;
                                    }
                                    index++;
                                }
                                if (match != null) {
                                    MenuItemImpl menuItem = match.menuItem;
                                    if (menuItem != null) {
                                        Intent intent = menuItem.getIntent();
                                        int defaultGroupId = menuItem.getGroupId();
                                        // The group id comes from the intent extra when the item
                                        // has an intent, and otherwise from the item's own group
                                        // id. An intent without the extra also falls back to the
                                        // item's group id.
                                        int groupId = intent != null ? intent.getIntExtra("miuix:hyperMenu:groupId", defaultGroupId) : defaultGroupId;
                                        // groups must hold a list for this id, or the size call
                                        // below throws.
                                        ArrayList group = (ArrayList) tree.groups.get(groupId);
                                        int checkedIndex = -1;
                                        // Single choice within the group: check the clicked item, uncheck the others
                                        for (int k = 0; k < group.size(); k++) {
                                            HyperMenuEntry element = (HyperMenuEntry) group.get(k);
                                            HyperMenuItemEntry child;
                                            if (element instanceof HyperMenuItemEntry) {
                                                child = (HyperMenuItemEntry) element;
                                            } else {
                                                child = null;
                                            }
                                            MenuItemImpl childMenu;
                                            if (child != null) {
                                                if (child.id == itemId) {
                                                    // checkedIndex records the clicked item's offset
                                                    // inside its group, which is later used to map the
                                                    // group onto adapter positions.
                                                    checkedIndex = k;
                                                }
                                                childMenu = child.menuItem;
                                            } else {
                                                childMenu = null;
                                            }
                                            // Only checkable, non-standalone items change. The
                                            // clicked one gets state 3 and is checked; the others
                                            // get state 2 and are unchecked. Headers and other
                                            // entries keep their state.
                                            if (childMenu != null && childMenu.isCheckable() && !child.standalone) {
                                                int state;
                                                if (child.id == itemId) {
                                                    state = 3;
                                                } else {
                                                    state = 2;
                                                }
                                                child.checkState = state;
                                                childMenu.setChecked(state == 3);
                                            }
                                        }
                                        // This assumes the group occupies consecutive adapter
                                        // positions that include the clicked row. For example,
                                        // position 10, checkedIndex 2 and group size 4 give start
                                        // 8 and end 11, and only position 10 is stored as true.
                                        if (checkedIndex != -1) {
                                            int start = position - checkedIndex;
                                            int end = group.size() + position - checkedIndex - 1;
                                            for (int p = start; p >= start && p <= end; p++) {
                                                tree.checkedStates.put(p, p == start + checkedIndex);
                                            }
                                        }
                                        // Rebinds the rows so the new check marks are drawn. This
                                        // runs whenever a matching entry with a menu item was
                                        // found, even if checkedIndex stayed -1.
                                        tree.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    } else {
                        adapter = null;
                    }
                    // With a sub menu already open, nothing below runs: no new sub menu, no
                    // callback and no dismiss. The check states above were still updated.
                    if (popup.activeHelper == null) {
                        if (adapter != null) {
                            // Open the sub menu on top of the current popup
                            popup.positioner = new EdgePositioner(12);
                            View[] views = new View[1];
                            View[] styleViews = new View[1];
                            PopupContentHelper content = popup.helper;
                            views[0] = (styleViews[0] = content.container).findViewById(2131362218);
                            // The main container is scaled to 0.95 on both axes with
                            // PopupAnimHelper.defaultConfig. The view found by that id is taken to
                            // full auto-alpha with the same config.
                            FolmeStyle style = Folme.useAt(styleViews).state();
                            Object[] props = new Object[5];
                            props[0] = ViewProperty.SCALE_X;
                            props[1] = 0.95F;
                            props[2] = ViewProperty.SCALE_Y;
                            props[3] = 0.95F;
                            AnimConfig config = (AnimConfig) (props[4] = PopupAnimHelper.defaultConfig);
                            style.to(props);
                            Folme.useAt(views).state().to(ViewProperty.AUTO_ALPHA, Float.valueOf(1.0F), config);
                            // The anchor starts from a clone of the popup's anchor info, and its
                            // anchorBounds are filled with the clicked row's rect.
                            AnchorInfo anchorInfo = popup.anchorInfo.clone();
                            DeviceUtils.getViewRect(view, anchorInfo.anchorBounds);
                            Rect anchorRect = anchorInfo.anchorBounds;
                            // Each edge of the row rect is shifted by the content bounds' left or
                            // top. For example, row (0, 40, 300, 88) with content bounds at left
                            // 20 and top 100 becomes (20, 140, 320, 188).
                            int anchorLeft = anchorRect.left;
                            Rect contentBounds = popup.contentBounds;
                            anchorRect.left = anchorLeft + contentBounds.left;
                            int anchorRight = anchorRect.right;
                            int boundsLeft = contentBounds.left;
                            anchorRect.right = anchorRight + boundsLeft;
                            anchorRect.top += contentBounds.top;
                            int anchorBottom = anchorRect.bottom;
                            int boundsTop = contentBounds.top;
                            anchorRect.bottom = anchorBottom + boundsTop;
                            // containerBounds takes the full content bounds, so the new helper is
                            // given both the shifted anchor and the area it is placed in.
                            anchorInfo.containerBounds.set(boundsLeft, boundsTop, contentBounds.right, contentBounds.bottom);
                            (popup.activeHelper = new PopupContentHelper(popup, popup.context, adapter, popup.positioner, anchorInfo)).initView();
                            // The sub menu's maxWidth is set to the main container's current
                            // width, and the sub menu is shown at the clicked row inside the
                            // popup's root container.
                            int width = content.container.getWidth();
                            PopupContentHelper popupHelper = popup.activeHelper;
                            popupHelper.maxWidth = width;
                            popupHelper.showAt(view, popup.rootContainer, contentBounds, true);
                            View contentView = content.container;
                            if (contentView != null) {
                                // Value 4 is IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS,
                                // which hides the main container and all its children from
                                // accessibility services.
                                contentView.setImportantForAccessibility(4);
                            }
                            // A string resource is announced through the main container for screen
                            // reader users.
                            String announcement = popup.context.getResources().getString(2131820822);
                            FrameLayout frame = popup.helper.container;
                            if (frame != null) {
                                frame.announceForAccessibility(announcement);
                            }
                            // Clicks in the sub menu go to a MenuItemClickListener built from this
                            // dispatcher and the sub adapter.
                            popup.activeHelper.onItemClickListener = new MenuItemClickListener(this, adapter);
                        } else {
                            // For a plain item, the callback gets the adapter's item at the
                            // clicked position, but only when both a callback and an adapter
                            // exist; that item must be a MenuItem. The popup is dismissed either
                            // way.
                            PopupCallback callback = popup.listener;
                            if (callback != null) {
                                PopupContentHelper content = popup.helper;
                                if (content != null) {
                                    ListAdapter contentAdapter = content.adapter;
                                    if (contentAdapter != null) {
                                        callback.onMenuItemClick((MenuItem) contentAdapter.getItem(position));
                                    }
                                }
                            }
                            popup.dismiss();
                        }
                        // Tapping the view with that id routes through ClickDispatcher type 2, which
                        // is set on every click taken while no sub menu is open.
                        popup.rootContainer.findViewById(2131362218).setOnClickListener(new app.ui.popup.ClickDispatcher(this, 2));
                    }
                    return;
                }
            case 2:
                {
                    SpinnerPopup holder = (SpinnerPopup) target;
                    // The selection is set before the listeners run, so they already see the new
                    // position.
                    holder.spinner.setSelection(position);
                    Spinner spinner = holder.spinner;
                    HapticCompat.c(spinner, miuix.view.d_2.A, miuix.view.d_2.k);
                    // performItemClick runs only when the spinner has its own item click listener.
                    // Its id comes from the popup's adapter at that position, not from the id
                    // argument.
                    if (spinner.getOnItemClickListener() != null) {
                        spinner.performItemClick(view, position, ((ListAdapter) holder.adapter).getItemId(position));
                    }
                    // A DeferredTask of kind 11 bound to this dispatcher is posted to run 60 ms
                    // later, after this method and both listeners have returned.
                    spinner.postDelayed(new com.android.systemui.shared.recents.system.DeferredTask(this, 11), 60L);
                    // The popup's own listener is called last, with the original parent, view,
                    // position and id.
                    AdapterView.OnItemClickListener listener = holder.itemClickListener;
                    if (listener != null) {
                        listener.onItemClick(parent, view, position, id);
                    }
                    return;
                }
            case 3:
                {
                    // Left out of the build (README, "Left out"): the target is AppCompatSpinner's drop-down
                    // popup, a package-private class; its spinner is the outer instance and its adapter a
                    // package-private field.
                    // PostTask task = (PostTask) target;
                    // task.spinner.setSelection(position);
                    // Spinner spinner = task.spinner;
                    // if (spinner.getOnItemClickListener() != null) {
                    //     spinner.performItemClick(view, position, task.adapter.getItemId(position));
                    // }
                    // task.dismiss();
                    return;
                }
            default:
                {
                    // Left out of the build (README, "Left out"): the target is MaterialAutoCompleteTextView;
                    // its modal list popup and the text update are private.
                    // View selectedView = null;
                    // DropDownTextView autoComplete = (DropDownTextView) target;
                    // Object item;
                    // // A negative position means the click did not come from a row, so the item
                    // // comes from the list's selection, and is null when the popup is hidden.
                    // if (position < 0) {
                    //     DropDownPopup dropDown = autoComplete.dropDownPopup;
                    //     item = !dropDown.popup.isShowing() ? null : dropDown.dropDownList.getSelectedItem();
                    // } else {
                    //     item = autoComplete.getAdapter().getItem(position);
                    // }
                    // // The text is replaced without filtering (false), so the list does not
                    // // refilter on its own selection.
                    // autoComplete.setText(DropDownTextView.convertSelection(autoComplete, item), false);
                    // AdapterView.OnItemClickListener onItemClickListener = autoComplete.getOnItemClickListener();
                    // DropDownPopup dropDown = autoComplete.dropDownPopup;
                    // if (onItemClickListener != null) {
                    //     if (view != null && position >= 0) {
                    //         selectedView = clickedView;
                    //     } else {
                    //         if (dropDown.popup.isShowing()) {
                    //             selectedView = dropDown.dropDownList.getSelectedView();
                    //         }
                    //         // Without a real row, the listener gets the list's selection, or -1
                    //         // and Long.MIN_VALUE when the popup is hidden.
                    //         position = !dropDown.popup.isShowing() ? -1 : dropDown.dropDownList.getSelectedItemPosition();
                    //         id = !dropDown.popup.isShowing() ? Long.MIN_VALUE : dropDown.dropDownList.getSelectedItemId();
                    //     }
                    //     onItemClickListener.onItemClick(dropDown.dropDownList, selectedView, position, id);
                    // }
                    // dropDown.dismiss();
                    return;
                }
        }
    }
}
