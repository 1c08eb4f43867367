/*
 * Each accessibility callback switches on type, and each branch casts target to the host class
 * that code expects, so a target of any other class throws ClassCastException at that cast. Most
 * node-info branches first let the base class fill the node, then overwrite text, checked or
 * selected state, class name, collection position or actions from the target's fields. Gallery
 * types 2 and 3 advertise paging actions in node info and carry them out in
 * performAccessibilityAction by moving a ViewPager2 one page. Type 9 turns a click into a panel
 * click, and type 14 records the focused popup child.
 */
package app.ui;

import app.label.LabelInfo;
import androidx.viewpager2.widget.ViewPager2;
import app.popup2.PopupContentHelper;
import app.preference.GalleryHolder;
import app.dalvanix.WidgetOverlay;
import app.state.ToggleState;
import subscreen.widget2.SubScreenWidget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckedTextView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.preference.CheckBoxPreference;
import androidx.preference.SwitchPreference;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;
import com.xiaomi.subscreencenter.MainPanel;
import com.xiaomi.subscreencenter.pin.PinMessageTextView;

import miuix.appcompat.internal.app.widget.ScrollingTabContainerView;
import miuix.miuixbasewidget.widget.FilterSortView;
import miuix.miuixbasewidget.widget.FilterSortView2;
import miuix.preference.GalleryPreference;
import miuix.preference.StretchableWidgetPreference;

// One delegate class for many hosts; the type selects how the wrapped target is described.
public final class TypedAccessibilityDelegate extends AccessibilityDelegateCompat {
    /**
     * Chooses the branch in all four overridden methods; a code with no case in a method falls
     * back to plain base-class behaviour there.
     */
    public final int type;
    /**
     * Each branch casts this to the class its type code needs; it is never checked before the
     * cast.
     */
    public final Object target;

    public TypedAccessibilityDelegate(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Only type 15 adds anything to events, so the checked state in announcements matches the
     * checked flag that case 15 puts on the node.
     */
    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        switch (this.type) {
            case 15:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                accessibilityEvent.setChecked(((CheckableImageButton) this.target).isChecked());
                return;
            default:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                return;
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat nodeInfoCompat) {
        AccessibilityNodeInfo accessibilityNodeInfo;
        int visibleIndex;
        String actionLabel;
        switch (this.type) {
            case 0:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                FilterSortView.TabView tabView = (FilterSortView.TabView) this.target;
                TextView tabText = tabView.a;
                // Tab text replaces the node text only when it is non-empty; otherwise the text
                // filled in by super stays.
                if (tabText != null && !TextUtils.isEmpty(tabText.getText())) {
                    nodeInfoCompat.setText(tabView.a.getText());
                }
                // Selected is set on the platform node from unwrap(), because the compat wrapper
                // is bypassed here.
                nodeInfoCompat.unwrap().setSelected(view.isSelected());
                // A selected tab cannot be chosen again, so it loses both clickability and
                // ACTION_CLICK. An unselected tab is made clickable and gets its state description
                // from string resource 2131820573.
                if (view.isSelected()) {
                    nodeInfoCompat.setClickable(false);
                    nodeInfoCompat.removeAction(AccessibilityActionCompat.ACTION_CLICK);
                    return;
                }
                nodeInfoCompat.setClickable(true);
                nodeInfoCompat.setStateDescription(tabView.getContext().getResources().getString(2131820573));
                return;
            case 1:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                // Here the view's activated state, not its selected state, is reported as selected
                // and decides clickability, and the text comes from the child with id
                // android.R.id.text1.
                nodeInfoCompat.unwrap().setSelected(view.isActivated());
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                if (textView != null && !TextUtils.isEmpty(textView.getText())) {
                    nodeInfoCompat.setText(textView.getText());
                }
                if (view.isActivated()) {
                    nodeInfoCompat.setClickable(false);
                    nodeInfoCompat.removeAction(AccessibilityActionCompat.ACTION_CLICK);
                    return;
                }
                nodeInfoCompat.setClickable(true);
                nodeInfoCompat.setStateDescription(((FilterSortView2.TabView) this.target).getContext().getResources().getString(2131820573));
                return;
            case 2:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                GalleryPreference galleryPreference = (GalleryPreference) this.target;
                View widgetView = galleryPreference.pager;
                if (widgetView != null && widgetView.getVisibility() == 0) {
                    nodeInfoCompat.setClassName(SeekBar.class.getName());
                    nodeInfoCompat.unwrap().getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", "\u200b");
                }
                nodeInfoCompat.setText(galleryPreference.title);
                // The scroll action ids 4096 and 8192 are added with no label;
                // performAccessibilityAction carries out both of them for this type.
                nodeInfoCompat.addAction(new AccessibilityActionCompat(4096, (String) null));
                nodeInfoCompat.addAction(new AccessibilityActionCompat(8192, (String) null));
                nodeInfoCompat.addAction(AccessibilityActionCompat.ACTION_SET_PROGRESS);
                return;
            case 3:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                // Same logic as type 2, reached through the holder's preference field.
                GalleryHolder galleryHolder = (GalleryHolder) this.target;
                GalleryPreference holderPreference = galleryHolder.preference;
                View holderWidgetView = holderPreference.pager;
                if (holderWidgetView != null && holderWidgetView.getVisibility() == 0) {
                    nodeInfoCompat.setClassName(SeekBar.class.getName());
                    nodeInfoCompat.unwrap().getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", "\u200b");
                }
                nodeInfoCompat.setText(galleryHolder.preference.title);
                nodeInfoCompat.addAction(new AccessibilityActionCompat(4096, (String) null));
                nodeInfoCompat.addAction(new AccessibilityActionCompat(8192, (String) null));
                nodeInfoCompat.addAction(AccessibilityActionCompat.ACTION_SET_PROGRESS);
                return;
            case 4:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                CheckBoxPreference checkBoxPreference = (CheckBoxPreference) this.target;
                // Checkable follows isSelectable() rather than being fixed. The node reports the
                // Switch class, and its text is the preference's toString().
                nodeInfoCompat.setCheckable(checkBoxPreference.isSelectable());
                nodeInfoCompat.setClassName(Switch.class.getName());
                nodeInfoCompat.setChecked(checkBoxPreference.isChecked());
                nodeInfoCompat.setText(checkBoxPreference.toString());
                return;
            case 5:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                // Same as type 4, applied to a SwitchPreference.
                SwitchPreference switchPreference = (SwitchPreference) this.target;
                nodeInfoCompat.setCheckable(switchPreference.isSelectable());
                nodeInfoCompat.setClassName(Switch.class.getName());
                nodeInfoCompat.setChecked(switchPreference.isChecked());
                nodeInfoCompat.setText(switchPreference.toString());
                return;
            case 6:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                StretchableWidgetPreference stretchableWidgetPreference = (StretchableWidgetPreference) this.target;
                boolean expanded = stretchableWidgetPreference.e0;
                Context context = stretchableWidgetPreference.getContext();
                // The state description and the checked flag are read from the same boolean field,
                // so they always agree. Resource 2131820822 is used when the field is true and
                // 2131820821 when it is false, the same pair that type 13 uses.
                nodeInfoCompat.setStateDescription(expanded ? context.getString(2131820822) : context.getString(2131820821));
                nodeInfoCompat.setCheckable(true);
                nodeInfoCompat.setChecked(stretchableWidgetPreference.e0);
                return;
            case 7:
                // Left out of the build (README, "Left out"): the target is
                // PreferenceRecyclerViewAccessibilityDelegate (its item delegate); its default item delegate
                // and recycler view are package-private fields.
                // // The holder's delegate fills the node instead of super.
                // AccessibilityHolder accessibilityHolder = (AccessibilityHolder) this.target;
                // accessibilityHolder.delegate.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                // RecyclerView recyclerView = accessibilityHolder.recyclerView;
                // int position = RecyclerView.K(view);
                // RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // if (adapter instanceof AccessibilityAdapter) {
                //     ((AccessibilityAdapter) adapter).getItem(position);
                //     return;
                // }
                return;
            case 8:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                // The panel is reported as a list with one row per widget and a single column, not
                // hierarchical; for example, 4 widgets give 4 rows by 1 column, and type 9 places
                // each item in this grid.
                nodeInfoCompat.unwrap().setCollectionInfo(AccessibilityNodeInfo.CollectionInfo.obtain(((MainPanel) this.target).widgets.size(), 1, false));
                return;
            case 9:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                WidgetOverlay widgetOverlay = (WidgetOverlay) this.target;
                int index = widgetOverlay.lastState;
                // Details are filled only when lastState is a valid index into the panel's widgets
                // and a current widget exists; otherwise the node keeps only what super set.
                if (index >= 0) {
                    MainPanel mainPanel = widgetOverlay.panel;
                    if (index < mainPanel.widgets.size()) {
                        SubScreenWidget subScreenWidget = widgetOverlay.currentWidget;
                        if (subScreenWidget != null) {
                            nodeInfoCompat.setText(subScreenWidget.getTitle(mainPanel.locale));
                            // The arguments are rowIndex, rowSpan, columnIndex, columnSpan and
                            // heading, so the item sits in row lastState and column 0 of the
                            // one-column list that type 8 reports. Selected mirrors the overlay's
                            // aligned flag.
                            nodeInfoCompat.unwrap().setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(widgetOverlay.lastState, 1, 0, 1, false));
                            nodeInfoCompat.unwrap().setSelected(widgetOverlay.aligned);
                            // The click is advertised here and carried out in
                            // performAccessibilityAction, which sends it to the panel's
                            // handleClick(false).
                            nodeInfoCompat.setClickable(true);
                            nodeInfoCompat.addAction(AccessibilityActionCompat.ACTION_CLICK);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 10:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.target;
                // The group's default style (what MaterialButtonToggleGroup's DEF_STYLE_RES holds).
                int groupConstant = com.google.android.material.R.style.Widget_MaterialComponents_MaterialButtonToggleGroup;
                // The loop counts the visible MaterialButton children before this view, so GONE
                // (8) buttons and children that are not buttons take no column. For example, with
                // children A, hidden B and C, C gets column index 1.
                if (view instanceof MaterialButton) {
                    int childIndex = 0;
                    visibleIndex = 0;
                    while (childIndex < materialButtonToggleGroup.getChildCount()) {
                        if (materialButtonToggleGroup.getChildAt(childIndex) == view) {
                            accessibilityNodeInfo = nodeInfoCompat.unwrap();
                            // Row 0 and span 1, column visibleIndex and span 1, not a heading, and
                            // selected when the button is checked.
                            accessibilityNodeInfo.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, visibleIndex, 1, false, ((MaterialButton) view).isChecked()));
                            return;
                        }
                        if ((materialButtonToggleGroup.getChildAt(childIndex) instanceof MaterialButton) && materialButtonToggleGroup.getChildAt(childIndex).getVisibility() != 8) {
                            visibleIndex++;
                        }
                        childIndex++;
                    }
                }
                // Reached when the loop did not find the view among the group's children; column
                // index -1 is then reported.
                visibleIndex = -1;
                accessibilityNodeInfo = nodeInfoCompat.unwrap();
                accessibilityNodeInfo.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, visibleIndex, 1, false, ((MaterialButton) view).isChecked()));
                return;
            case 11:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                MaterialCalendar fragment = (MaterialCalendar) this.target;
                // The click action label depends on whether the day selector frame is visible (the
                // calendar finds that frame by this id on its view).
                if (fragment.getView().findViewById(com.google.android.material.R.id.mtrl_calendar_day_selector_frame).getVisibility() == 0) {
                    actionLabel = fragment.getString(2131821009);
                } else {
                    actionLabel = fragment.getString(2131821007);
                }
                // Action id 16 is the platform click action, so this gives click a label instead
                // of adding a separate action.
                nodeInfoCompat.addAction(new AccessibilityActionCompat(16, actionLabel));
                return;
            case 12:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                nodeInfoCompat.setCheckable(true);
                // The target is miuix's CheckedTextView, used through the platform CheckedTextView
                // type.
                CheckedTextView checkedTextView = (miuix.androidbasewidget.widget.CheckedTextView) this.target;
                nodeInfoCompat.setChecked(checkedTextView.isChecked());
                String text = checkedTextView.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    nodeInfoCompat.setText(text);
                }
                // ACTION_CLICK is added only while the item is unchecked; a checked item gets no
                // extra action here.
                if (!checkedTextView.isChecked()) {
                    nodeInfoCompat.addAction(AccessibilityActionCompat.ACTION_CLICK);
                    return;
                }
                return;
            case 13:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                nodeInfoCompat.setClickable(true);
                ToggleState toggleState = (ToggleState) this.target;
                LabelInfo labelInfo = toggleState.label;
                // A missing label gives null, which TextUtils.isEmpty treats as empty, so the node
                // text is left as super set it.
                String labelText = labelInfo != null ? labelInfo.text.toString() : null;
                if (!TextUtils.isEmpty(labelText)) {
                    nodeInfoCompat.setText(labelText);
                }
                // Active and unchecked uses 2131820821, and checked uses 2131820822 whatever
                // active is; inactive and unchecked gets no state description.
                if (toggleState.active && !toggleState.checked) {
                    nodeInfoCompat.setStateDescription(view.getContext().getResources().getString(2131820821));
                    return;
                } else if (toggleState.checked) {
                    nodeInfoCompat.setStateDescription(view.getContext().getResources().getString(2131820822));
                    return;
                } else {
                    return;
                }
            case 15:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                CheckableImageButton checkableImageButton = (CheckableImageButton) this.target;
                // Checkable and checked both come from the button, matching what type 15 puts on
                // events.
                nodeInfoCompat.setCheckable(checkableImageButton.isCheckable());
                nodeInfoCompat.setChecked(checkableImageButton.isChecked());
                return;
            case 16:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                // The row is checkable as its menu item is; a row not bound to an item yet is not.
                MenuItemImpl navigationItem = ((NavigationMenuItemView) this.target).getItemData();
                nodeInfoCompat.setCheckable(navigationItem != null && navigationItem.isCheckable());
                return;
            case 17:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                nodeInfoCompat.setText(((PinMessageTextView) this.target).getText());
                return;
            case 18:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                // Same selected and clickable rules as type 0, applied to an action-bar tab, but
                // the node text is left unchanged.
                nodeInfoCompat.unwrap().setSelected(view.isSelected());
                if (view.isSelected()) {
                    nodeInfoCompat.setClickable(false);
                    nodeInfoCompat.removeAction(AccessibilityActionCompat.ACTION_CLICK);
                    return;
                }
                nodeInfoCompat.setClickable(true);
                nodeInfoCompat.setStateDescription(((ScrollingTabContainerView.TabView) this.target).getContext().getResources().getString(2131820573));
                return;
            default:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                return;
        }
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        switch (this.type) {
            case 14:
                // Event type 32768 is TYPE_VIEW_ACCESSIBILITY_FOCUSED, so the popup remembers
                // which child gained accessibility focus. The event is passed on to super either
                // way.
                if (accessibilityEvent.getEventType() == 32768) {
                    ((PopupContentHelper) this.target).popup.accessibilityFocusedView = view;
                }
                return super.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
            default:
                return super.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
        }
    }

    @Override
    public boolean performAccessibilityAction(View view, int action, Bundle bundle) {
        int pageCount;
        // Copied once; the type 9 branch reads it directly.
        Object target = this.target;
        switch (this.type) {
            case 2:
                // Base handling wins. Only actions that the base class did not consume reach the
                // paging below.
                if (super.performAccessibilityAction(view, action, bundle)) {
                    return true;
                }
                GalleryPreference galleryPreference = (GalleryPreference) this.target;
                // 4096 steps one page back, and never below page 0.
                if (action == 4096) {
                    ViewPager2 pagerView = galleryPreference.pager;
                    if (pagerView != null && pagerView.getCurrentItem() > 0) {
                        ViewPager2 backwardPager = galleryPreference.pager;
                        backwardPager.setCurrentItem(backwardPager.getCurrentItem() - 1);
                    }
                } else if (action != 8192) {
                    // Any other action that the base class refused is reported as not handled.
                    return false;
                } else {
                    ViewPager2 adapterPager = galleryPreference.pager;
                    // 8192 steps forward only when an adapter with at least one page exists and
                    // the current page is before the last one; with 3 pages, page 2 stays put.
                    if (adapterPager != null && adapterPager.getAdapter() != null && (pageCount = galleryPreference.pager.getAdapter().getItemCount()) > 0 && galleryPreference.pager.getCurrentItem() < pageCount - 1) {
                        ViewPager2 forwardPager = galleryPreference.pager;
                        forwardPager.setCurrentItem(forwardPager.getCurrentItem() + 1);
                    }
                }
                // Both paging actions report handled even when the pager did not move, whether at
                // an end or with no pager.
                return true;
            case 3:
                // Same paging as type 2, reached through the holder's preference.
                if (super.performAccessibilityAction(view, action, bundle)) {
                    return true;
                }
                GalleryHolder galleryHolder = (GalleryHolder) this.target;
                if (action == 4096) {
                    ViewPager2 holderPager = galleryHolder.preference.pager;
                    if (holderPager != null && holderPager.getCurrentItem() > 0) {
                        ViewPager2 holderBackwardPager = galleryHolder.preference.pager;
                        holderBackwardPager.setCurrentItem(holderBackwardPager.getCurrentItem() - 1);
                    }
                } else if (action != 8192) {
                    return false;
                } else {
                    ViewPager2 holderAdapterPager = galleryHolder.preference.pager;
                    if (holderAdapterPager != null && holderAdapterPager.getAdapter() != null) {
                        GalleryPreference holderPreference = galleryHolder.preference;
                        int itemCount = holderPreference.pager.getAdapter().getItemCount();
                        if (itemCount > 0 && holderPreference.pager.getCurrentItem() < itemCount - 1) {
                            ViewPager2 holderForwardPager = holderPreference.pager;
                            holderForwardPager.setCurrentItem(holderForwardPager.getCurrentItem() + 1);
                        }
                    }
                }
                return true;
            case 7:
                // Left out of the build (README, "Left out"): PreferenceRecyclerViewAccessibilityDelegate's
                // default item delegate is a package-private field; no action is performed.
                // return ((AccessibilityHolder) target).delegate.performAccessibilityAction(view, action, bundle);
                return false;
            case 9:
                // Action 16 is the click action. For this type it goes to the panel instead of
                // clicking the view, and every other action falls back to the base class.
                if (action == 16) {
                    ((WidgetOverlay) target).panel.handleClick(false);
                    return true;
                } else {
                    return super.performAccessibilityAction(view, action, bundle);
                }
            default:
                return super.performAccessibilityAction(view, action, bundle);
        }
    }
}
