/*
 * Acts as one callback object for many unrelated Android, RecyclerView, Glide and preference
 * roles, with the final kind value picking the role and target holding the object that role works
 * on. Each role's methods cast target to the type they need, such as a LayoutManager,
 * RecyclerView, CoordinatorLayout, MenuDecorHost, InputStream or SingleChoicePreferenceCategory,
 * so an instance must be built with the target type its role reads or those methods throw
 * ClassCastException. The constructors either take that object directly or build it from their
 * argument. The kind-only constructor creates an empty collection instead. The stream methods
 * build on one another: readUnsignedShort calls readUnsignedByte twice, and
 * build(MultiModelLoaderFactory) passes this object back to Glide's loaders as their fetcher
 * factory.
 */
package app.dispatch;

// import config.SwitchConfig; (left-out part)

import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.util.pool.FactoryPools;


import app.bytes.ByteReader;
import app.bytes.EndOfDataException;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import app.monitor.ActionCallback;

import text.TextHelper;

import app.preference.CheckablePreferenceWrapper;
import app.preference.PreferenceCheckListener;
import app.preference.PreferenceHolder;
import app.preference.PreferenceHost;

// import app.subscreen.binder.BinderHost; (left-out part)

import decor.MenuDecorHost;
import decor.PanelState;

import header.HeaderItem;
import header.HeaderState;
import header.PinViewTask;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

import menu.CancelCheck;

// import frame.FrameOptions; (left-out part)
// import frame.FrameSource; (left-out part)
// import frame.FrameState; (left-out part)


import androidx.viewpager2.widget.ViewPager2;

import popup.PopupState;

import state.HeaderStateListener;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
// import androidx.fragment.app.z_2; (left-out part)
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Checkable;
import android.widget.TextView;

import miuix.pickerwidget.widget.NumberPicker;
import miuix.pickerwidget.widget.TimePicker;
import miuix.preference.BaseCheckBoxPreference;
import miuix.preference.RadioSetPreferenceCategory;
import miuix.preference.SingleChoicePreference;
import miuix.preference.SingleChoicePreferenceCategory;

public final class CloudConfig implements HeaderStateListener, ModelLoaderFactory, AssetUriLoader.AssetFetcherFactory, UriLoader.LocalUriFetcherFactory, ByteReader,
        NumberPicker.OnValueChangeListener, PreferenceHolder, PreferenceCheckListener, AccessibilityViewCommand, androidx.activity.result.ActivityResultCallback, PinViewTask,
        CancelCheck, MenuBuilder.Callback, MenuPresenter.Callback, OnApplyWindowInsetsListener {
    public static CloudConfig sharedInstance;
    // Selects which of the callbacks below this instance serves.
    public final int kind;
    /**
     * The object the current role operates on; it is public and mutable, and every role method
     * casts it on each call rather than caching a typed copy.
     */
    public Object target;

    /**
     * The boolean is ignored and target stays null, so only methods that never read target can be
     * used until target is assigned.
     */
    public CloudConfig(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Stores the given object as target unchanged, so its runtime type must match what the chosen
     * kind's methods cast to.
     */
    public CloudConfig(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    /**
     * Kind 24 gets a LinkedHashMap in access order, so iteration runs from least to most recently
     * used entry; kind 25 gets a SparseIntArray; every other kind gets an empty ArrayList.
     */
    public CloudConfig(int kind) {
        this.kind = kind;
        switch (kind) {
            case 24:
                target = new LinkedHashMap(0, 0.75f, true);
                return;
            case 25:
                target = new SparseIntArray();
                return;
            default:
                target = new ArrayList();
                return;
        }
    }

    /**
     * The delegate must be a HashMap; it is copied and then wrapped read-only, so later changes to
     * the callback's delegate are not seen through target.
     */
    public CloudConfig(ActionCallback callback) {
        this.kind = 17;
        target = Collections.unmodifiableMap(new HashMap((HashMap) callback.delegate));
    }

    /**
     * Kind 10 owns a TextHelper created around the given view.
     */
    public CloudConfig(TextView view) {
        this.kind = 10;
        target = new TextHelper(view);
    }

    // The bounds-check callback role (A, B, e, l, v): RecyclerView's ViewBoundsCheck.Callback is
    // package-private, so this class can't implement it; the methods keep its names.
    public View A(int index) {
        // Returns the layout manager's child at that index, which is null when the index is out of
        // range.
        return ((RecyclerView.LayoutManager) target).getChildAt(index);
    }

    /**
     * Gives the child's outer bottom edge, including its bottom decoration and margin; for
     * example, a bottom of 200, decoration 8 and margin 4 gives 212.
     */
    public int B(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) target;
        return view.getBottom() + layoutManager.getBottomDecorationHeight(view) + layoutParams.bottomMargin;
    }

    /**
     * Hands a changed item to the RecyclerView's SimpleItemAnimator and marks the holder
     * non-recyclable so it is not reused while it animates.
     */
    public void animateChange(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo itemHolderInfo,
            RecyclerView.ItemAnimator.ItemHolderInfo itemHolderInfo2) {
        RecyclerView recyclerView = (RecyclerView) target;
        // getClass() here only forces a NullPointerException when target is null, before any state
        // is touched.
        recyclerView.getClass();
        holder.setIsRecyclable(false);
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        boolean scheduled;
        // Without pre-layout info the item is treated as newly added; with it, a changed left or
        // top becomes a move, so (0,100) to (0,160) calls animateMove.
        if (itemHolderInfo != null) {
            animator.getClass();
            int fromLeft = itemHolderInfo.left;
            int toLeft = itemHolderInfo2.left;
            if (fromLeft != toLeft || itemHolderInfo.top != itemHolderInfo2.top) {
                scheduled = animator.animateMove(holder, fromLeft, itemHolderInfo.top, toLeft, itemHolderInfo2.top);
            } else {
                animator.animateAdd(holder);
                scheduled = true;
            }
        } else {
            animator.animateAdd(holder);
            scheduled = true;
        }
        // Pending animations are posted only when something was queued and the RecyclerView is
        // attached, because a detached view gets no animation frames.
        if (scheduled && recyclerView.isAttachedToWindow()) {
            // The pending animations start on the next animation frame, as RecyclerView's own
            // animation runner starts them.
            recyclerView.postOnAnimation(animator::runPendingAnimations);
        }
    }

    /**
     * Handles an item present both before and after layout, starting from its pre-layout position.
     */
    public void animatePersistence(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo itemHolderInfo,
            RecyclerView.ItemAnimator.ItemHolderInfo itemHolderInfo2) {
        RecyclerView recyclerView = (RecyclerView) target;
        // Left out of the build (README, "Left out"): Recycler.unscrapView and RecyclerView.addAnimatingView are
        // package-private.
        // recyclerView.b_2.k(holder);
        // recyclerView.g(holder);
        holder.setIsRecyclable(false);
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.getClass();
        int fromLeft = itemHolderInfo.left;
        int fromTop = itemHolderInfo.top;
        View view = holder.itemView;
        // When no post-layout info is given, the view's current left and top serve as the
        // destination.
        int left = itemHolderInfo2 == null ? view.getLeft() : itemHolderInfo2.left;
        int top = itemHolderInfo2 == null ? view.getTop() : itemHolderInfo2.top;
        boolean scheduled;
        // A non-removed item that changed position is laid out at its new spot at once and
        // animated from the old one; every other case goes to animateRemove.
        if (!((RecyclerView.LayoutParams) view.getLayoutParams()).isItemRemoved() && (fromLeft != left || fromTop != top)) {
            // Keeps the view's size and shifts it; for a 300x80 view moving to (0,160) this lays
            // it out at 0,160,300,240.
            view.layout(left, top, view.getWidth() + left, view.getHeight() + top);
            scheduled = animator.animateMove(holder, fromLeft, fromTop, left, top);
        } else {
            animator.animateRemove(holder);
            scheduled = true;
        }
        if (scheduled && recyclerView.isAttachedToWindow()) {
            // The pending animations start on the next animation frame, as RecyclerView's own
            // animation runner starts them.
            recyclerView.postOnAnimation(animator::runPendingAnimations);
        }
    }

    @Override
    public void onHeaderStateChanged(HeaderState state, boolean expanded) {
        // Only HeaderItem states react, and they deactivate their controller; the expanded flag is
        // not read.
        if (state instanceof HeaderItem) {
            ((HeaderItem) state).controller.setActive(false);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Insets equal to the last ones seen are returned untouched, with no drawing, dispatch or
        // layout change.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) target;
        int index = 0;
        if (!Objects.equals(coordinatorLayout.getLastWindowInsets(), insets)) {
            // Left out of the build (README, "Left out"): CoordinatorLayout's last insets and status-bar flag are
            // package-private.
            // coordinatorLayout.n = insets;
            boolean hasTopInset = insets.getSystemWindowInsetTop() > 0;
            // coordinatorLayout.o = hasTopInset;
            // Drawing is skipped only when there is no top inset to paint and no background.
            coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);
            // Already-consumed insets are not offered to any child behavior.
            if (!insets.isConsumed()) {
                int childCount = coordinatorLayout.getChildCount();
                while (true) {
                    if (index >= childCount) {
                        break;
                    }
                    View childAt = coordinatorLayout.getChildAt(index);
                    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) childAt.getLayoutParams()).getBehavior();
                    // Insets go in child order only to children that fit system windows and have a
                    // behavior; each behavior receives the previous one's result, and the loop
                    // stops at the first one that consumes them.
                    if (ViewCompat.getFitsSystemWindows(childAt) && behavior != null) {
                        insets = behavior.onApplyWindowInsets(coordinatorLayout, childAt, insets);
                        if (insets.isConsumed()) {
                            break;
                        }
                    }
                    index++;
                }
            }
            // A new layout pass is requested so that children can apply the changed insets.
            coordinatorLayout.requestLayout();
        }
        // Returns what the behaviors left, which may be consumed.
        return insets;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // A closing submenu is resolved to its root menu, because panels are keyed by root menus.
        MenuBuilder rootMenu = menu.getRootMenu();
        boolean isSubMenu = rootMenu != menu;
        if (isSubMenu) {
            menu = rootMenu;
        }
        MenuDecorHost menuDecorHost = (MenuDecorHost) target;
        PanelState[] panels = menuDecorHost.panels;
        // A null panels array is treated as empty, so nothing is closed.
        int length = panels != null ? panels.length : 0;
        PanelState panelState = null;
        for (int index = 0; index < length; index++) {
            PanelState candidate = panels[index];
            // Takes the first non-null panel whose menu is the root menu.
            if (candidate != null && candidate.menu == menu) {
                panelState = candidate;
                break;
            }
        }
        if (panelState != null) {
            // For a submenu the close is dispatched with the root menu and the panel is then
            // closed with true; a root menu passes its own allMenusAreClosing flag.
            if (isSubMenu) {
                menuDecorHost.dispatchPanelClosed(panelState.featureId, panelState, rootMenu);
                menuDecorHost.closePanel(panelState, true);
            } else {
                menuDecorHost.closePanel(panelState, allMenusAreClosing);
            }
        }
    }

    @Override
    public void onActivityResult(Object result) {
        // Splits the permission-to-Boolean map into parallel arrays, with keys and values taken
        // from the same map in the same iteration order, and maps true to 0 and false to -1; for
        // example, {CAMERA=true, RECORD_AUDIO=false} gives [0, -1]. A null value throws on
        // unboxing.
        Map map = (Map) result;
        String[] permissions = (String[]) map.keySet().toArray(new String[0]);
        ArrayList values = new ArrayList(map.values());
        int[] grantResults = new int[values.size()];
        for (int index = 0; index < values.size(); index++) {
            grantResults[index] = ((Boolean) values.get(index)).booleanValue() ? 0 : -1;
        }
        // Left out of the build (README, "Left out"): FragmentManager's launched-fragment queue and fragment
        // store are private.
        // FragmentManager fragmentManager = (FragmentManager) target;
        // // Results are matched to the oldest pending request; with none pending the result is
        // // dropped after a warning.
        // z_2 launchedInfo = (z_2) fragmentManager.C.pollFirst();
        // if (launchedInfo == null) {
        //     Log.w("FragmentManager", "No permissions were requested for " + this);
        //     return;
        // }
        // BinderHost binderHost = fragmentManager.c;
        // String who = launchedInfo.a;
        // if (binderHost.findFragmentByWho(who) == null) {
        //     Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);
        // }
    }

    /**
     * Gives the child's outer top edge; a top of 100, decoration 8 and margin 4 gives 88.
     */
    public int e(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) target;
        return view.getTop() - layoutManager.getTopDecorationHeight(view) - layoutParams.topMargin;
    }

    // Left out of the build (README, "Left out"): Glide's decode-job factory and its jobs are package-private.
    // @Override
    // public Object create() {
    //     SwitchConfig switchConfig = (SwitchConfig) target;
    //     return new FrameState((FrameSource) switchConfig.source, (FrameOptions) switchConfig.options);
    // }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        ((TimePicker) target).a();
    }

    // Reads two bytes, high byte first.
    @Override
    public int readUnsignedShort() throws IOException {
        // The high byte is read into a local first, so the two reads happen in stream order; bytes
        // 0x12 then 0x34 give 0x1200 | 0x34 = 4660. End of data on either read propagates as
        // EndOfDataException.
        int high = readUnsignedByte() << 8;
        return readUnsignedByte() | high;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // Nothing happens while the toolbar's overflow menu is showing.
        Toolbar toolbar = (Toolbar) target;
        if (toolbar.isOverflowMenuShowing()) {
            return;
        }
        // Left out of the build (README, "Left out"): the toolbar's menu-host helper is private.
        // for (androidx.fragment.app.v_2 holder : (CopyOnWriteArrayList<androidx.fragment.app.v_2>) toolbar.G.d) {
        //     holder.a.s();
        // }
    }

    @Override
    public boolean onMenuItemHighlighted(HeaderItem headerItem) {
        // A null item leaves the selected position unchanged; both paths return false.
        if (headerItem == null) {
            return false;
        }
        ((PopupState) target).selectedPosition = headerItem.item.position;
        return false;
    }

    @Override
    public void onCheckedPreferenceClick(BaseCheckBoxPreference baseCheckBoxPreference) {
        // Keeps a single choice in the category: when the clicked item ends checked, any
        // previously checked item with a different backing preference is unchecked, and the
        // clicked one becomes checkedItem.
        SingleChoicePreferenceCategory singleChoicePreferenceCategory = (SingleChoicePreferenceCategory) target;
        CheckablePreferenceWrapper wrapPreference = SingleChoicePreferenceCategory.wrapPreference(baseCheckBoxPreference);
        if (((SingleChoicePreference) wrapPreference.preference).isChecked()) {
            CheckablePreferenceWrapper checkablePreferenceWrapper = singleChoicePreferenceCategory.checkedItem;
            if (checkablePreferenceWrapper != null
                    && (SingleChoicePreference) checkablePreferenceWrapper.otherPreference
                            != (SingleChoicePreference) wrapPreference.otherPreference) {
                checkablePreferenceWrapper.setChecked(false);
            }
            singleChoicePreferenceCategory.checkedItem = wrapPreference;
        }
        // checkExistingItem runs whether or not the item ended checked.
        singleChoicePreferenceCategory.checkExistingItem(wrapPreference);
        if (((SingleChoicePreference) wrapPreference.preference).isChecked()) {
            // The backing preference's key is what gets compared, stored and persisted as the
            // selection.
            String str = ((SingleChoicePreference) wrapPreference.otherPreference).key;
            boolean equals = TextUtils.equals(singleChoicePreferenceCategory.selectedKey, str);
            // valueSet makes the first selection store its value even when it equals the stored
            // one; notifyChanged() runs only when the value actually changed.
            if (!equals || !singleChoicePreferenceCategory.valueSet) {
                singleChoicePreferenceCategory.selectedKey = str;
                singleChoicePreferenceCategory.valueSet = true;
                singleChoicePreferenceCategory.persistString(str);
                if (!equals) {
                    singleChoicePreferenceCategory.notifyChanged();
                }
            }
        }
    }

    /**
     * Start bound for bounds checks: the layout manager's top padding.
     */
    public int l() {
        return ((RecyclerView.LayoutManager) target).getPaddingTop();
    }

    @Override
    public View onCreateView(Context context) {
        // Delegates view creation to the PreferenceHost held in target.
        return ((PreferenceHost) target).createView();
    }

    @Override
    public DataFetcher build(Uri uri) {
        // Glide's UriLoader calls this through the factory passed at the default branch of
        // build(MultiModelLoaderFactory); target must be a ContentResolver.
        return new AssetFileDescriptorLocalUriFetcher((ContentResolver) target, uri);
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        // Only the root menu notifies the window callback; nested submenus skip it, and the method
        // returns true in every case.
        if (menu == menu.getRootMenu()) {
            MenuDecorHost menuDecorHost = (MenuDecorHost) target;
            if (menuDecorHost.hasActionBar) {
                Window.Callback callback = menuDecorHost.window.getCallback();
                // Skipped when the window has no callback or the host is already destroyed.
                if (callback != null && !menuDecorHost.destroyed) {
                    callback.onMenuOpened(108, menu);
                }
            }
        }
        return true;
    }

    @Override
    public void removeView(View view) {
        ((PreferenceHost) target).removeView(view);
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        // Holds the RTL flag first, then whether the action was handled.
        boolean result = false;
        switch (this.kind) {
            case 13:
                SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) target;
                if (swipeDismissBehavior.canSwipeDismissView(view)) {
                    // A layout direction of 1 means right-to-left, which decides which side counts
                    // as the start.
                    if (view.getLayoutDirection() == 1) {
                        result = true;
                    }
                    // Left out of the build (README, "Left out"): the behavior's swipe direction is package-private
                    // and has no getter, so its default (any direction) stands.
                    // int direction = swipeDismissBehavior.d;
                    int direction = SwipeDismissBehavior.SWIPE_DIRECTION_ANY;
                    // The offset is negative only for direction 0 in RTL or direction 1 in LTR;
                    // with the any-direction value set above neither case holds, so a
                    // 400-pixel-wide view moves 400 pixels right.
                    int width = (direction == 0 && result) || (direction == 1 && !result) ? -view.getWidth() : view.getWidth();
                    ViewCompat.offsetLeftAndRight(view, width);
                    // The view is made fully transparent after being pushed off by its width, so
                    // it looks dismissed.
                    view.setAlpha(0.0f);
                    // Any dismissable view reports the action handled, whatever the RTL flag was.
                    result = true;
                }
                return result;
            default:
                // Other kinds (target: the ViewPager2) step the pager back one item with smooth
                // scrolling; disabled user input blocks the move, yet the action is still consumed.
                int previousItem = ((ViewPager2) view).getCurrentItem() - 1;
                // The current item comes from the view argument while the move is applied to
                // target; from item 3 this scrolls to item 2.
                ViewPager2 pager = (ViewPager2) target;
                if (pager.isUserInputEnabled()) {
                    pager.setCurrentItem(previousItem, true);
                }
                return true;
        }
    }

    @Override
    public void attachDialog(miuix.appcompat.app.k_2 dialog) {
        ((PreferenceHost) target).attachDialog(dialog);
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory registry) {
        // Kind 3 loads from assets. Kind 4 wraps a Uri-to-InputStream loader from the registry for
        // resources. All other kinds load content uris through this factory's fetchers.
        switch (this.kind) {
            case 3:
                AssetManager assetManager = (AssetManager) target;
                return new AssetUriLoader(assetManager, this);
            case 4:
                // The registry supplies a Uri-to-InputStream loader, and ResourceLoader turns
                // resource ids into Uris for it.
                ModelLoader uriLoader = registry.build(Uri.class, InputStream.class);
                Resources resources = (Resources) target;
                return new ResourceLoader(resources, uriLoader);
            default:
                return new UriLoader(this);
        }
    }

    /**
     * The fetcher role holds no resources here, so there is nothing to release.
     */
    @Override
    public void teardown() {
    }

    @Override
    public long skip(long count) throws IOException {
        // A negative count skips nothing and returns 0.
        if (count < 0) {
            return 0L;
        }
        long remaining = count;
        // InputStream.skip can return 0 without reaching the end, so one read() tells a stalled
        // skip from end of stream; for count 10 with skip returning 4 then 0 and read() returning
        // a byte, remaining goes 10, 6, 5 and the loop continues.
        while (remaining > 0) {
            long skip = ((InputStream) target).skip(remaining);
            if (skip > 0) {
                remaining -= skip;
            } else if (((InputStream) target).read() == -1) {
                break;
            } else {
                remaining--;
            }
        }
        // Returns the number of bytes actually passed over, which is less than count only at end
        // of stream.
        return count - remaining;
    }

    @Override
    public boolean isCancelled() {
        // This check never reports cancellation.
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        ((Toolbar) target).getClass();
        return false;
    }

    /**
     * End bound for bounds checks: height minus bottom padding, so a height of 1000 with padding
     * 16 gives 984.
     */
    public int v() {
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) target;
        return layoutManager.getHeight() - layoutManager.getPaddingBottom();
    }

    @Override
    public int read(byte[] buffer, int length) throws IOException {
        // Tries to fill exactly length bytes, since a single InputStream.read may return fewer.
        int total = 0;
        int read = 0;
        while (total < length) {
            read = ((InputStream) target).read(buffer, total, length - total);
            if (read == -1) {
                break;
            }
            total += read;
        }
        // Throws only when end of stream came before any byte; reading 5 bytes and then hitting
        // the end returns 5. A length of 0 never reads and returns 0.
        if (total == 0 && read == -1) {
            throw new EndOfDataException();
        }
        return total;
    }

    @Override
    public short readUnsignedByte() throws IOException {
        // Returns 0 to 255 widened to short; end of stream throws instead of returning -1.
        int read = ((InputStream) target).read();
        if (read == -1) {
            throw new EndOfDataException();
        }
        return (short) read;
    }

    @Override
    public boolean onPreferenceCheckedChange(BaseCheckBoxPreference baseCheckBoxPreference, Boolean bool) {
        // The return value is always the negation of the checked state before this change.
        boolean wasChecked = ((Checkable) baseCheckBoxPreference).isChecked();
        SingleChoicePreferenceCategory singleChoicePreferenceCategory = (SingleChoicePreferenceCategory) target;
        // Without a preference host nothing is selected, persisted or notified.
        if (singleChoicePreferenceCategory.preferenceHost == null) {
            return !wasChecked;
        }
        // A checkbox inside a RadioSetPreferenceCategory is represented by that parent; otherwise
        // it represents itself.
        Preference topPreference = baseCheckBoxPreference.getParent();
        if (!(topPreference instanceof RadioSetPreferenceCategory)) {
            topPreference = baseCheckBoxPreference;
        }
        CheckablePreferenceWrapper checkablePreferenceWrapper = singleChoicePreferenceCategory.checkedItem;
        // Clicking the item that is already selected skips the listener and the selection logic,
        // but the host is still notified below.
        if (checkablePreferenceWrapper == null
                || topPreference != (SingleChoicePreference) checkablePreferenceWrapper.otherPreference) {
            Preference.OnPreferenceChangeListener changeListener = topPreference.getOnPreferenceChangeListener();
            // A listener returning false vetoes the change; with no listener the change always
            // proceeds.
            if (changeListener == null || changeListener.onPreferenceChange(topPreference, bool)) {
                CheckablePreferenceWrapper wrapPreference = SingleChoicePreferenceCategory.wrapPreference(baseCheckBoxPreference);
                // Only an unchecked item is checked and then put through the same single-choice
                // and persist steps as onCheckedPreferenceClick.
                if (!((SingleChoicePreference) wrapPreference.preference).isChecked()) {
                    wrapPreference.setChecked(true);
                    if (((SingleChoicePreference) wrapPreference.preference).isChecked()) {
                        CheckablePreferenceWrapper checkablePreferenceWrapper2 = singleChoicePreferenceCategory.checkedItem;
                        if (checkablePreferenceWrapper2 != null
                                && (SingleChoicePreference) checkablePreferenceWrapper2.otherPreference
                                        != (SingleChoicePreference) wrapPreference.otherPreference) {
                            checkablePreferenceWrapper2.setChecked(false);
                        }
                        singleChoicePreferenceCategory.checkedItem = wrapPreference;
                    }
                    singleChoicePreferenceCategory.checkExistingItem(wrapPreference);
                    if (((SingleChoicePreference) wrapPreference.preference).isChecked()) {
                        String str = ((SingleChoicePreference) wrapPreference.otherPreference).key;
                        boolean equals = TextUtils.equals(singleChoicePreferenceCategory.selectedKey, str);
                        if (!equals || !singleChoicePreferenceCategory.valueSet) {
                            singleChoicePreferenceCategory.selectedKey = str;
                            singleChoicePreferenceCategory.valueSet = true;
                            singleChoicePreferenceCategory.persistString(str);
                            if (!equals) {
                                singleChoicePreferenceCategory.notifyChanged();
                            }
                        }
                    }
                }
            }
        }
        // Runs on every path that has a host, including vetoed and repeated clicks.
        singleChoicePreferenceCategory.preferenceHost.notifyPreferenceChanged(singleChoicePreferenceCategory);
        return !wasChecked;
    }

    @Override
    public DataFetcher buildFetcher(AssetManager assetManager, String str) {
        // AssetUriLoader calls this through the factory passed in build(MultiModelLoaderFactory)
        // for kind 3, opening the asset path as a file descriptor.
        return new FileDescriptorAssetPathFetcher(assetManager, str);
    }
}
