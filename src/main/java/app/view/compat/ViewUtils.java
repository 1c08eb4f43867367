/*
 * Static helpers for animating views and for their accessibility state. animate hands out one
 * ViewAnimatorWrapper per view from a lazily created WeakHashMap. Accessibility actions are kept
 * in a per-view list stored in a view tag: addAction installs a DelegateCompat bridge as the
 * view's delegate, replaces any action with the same id and calls notifyAccessibilityChanged,
 * which either sends an event or notifies the parent. setPaneTitle stores the title in another tag
 * and registers the shared AttachStateListener, recording in its map whether the view is visible.
 */
package app.view.compat;

import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public abstract class ViewUtils {

    /**
     * Wrappers hold their views only weakly, so the values do not keep the keys alive, and an
     * entry disappears once its view is collected.
     */
    public static WeakHashMap animatorsByView = null;
    public static final int[] ids = {2131361808, 2131361809, 2131361820, 2131361831, 2131361834, 2131361835, 2131361836,
            2131361837, 2131361838, 2131361839, 2131361810, 2131361811, 2131361812, 2131361813, 2131361814, 2131361815,
            2131361816, 2131361817, 2131361818, 2131361819, 2131361821, 2131361822, 2131361823, 2131361824, 2131361825,
            2131361826, 2131361827, 2131361828, 2131361829, 2131361830, 2131361832, 2131361833};

    public static final AttachStateListener listener = new AttachStateListener();

    public static ViewAnimatorWrapper animate(View view) {
        if (animatorsByView == null) {
            animatorsByView = new WeakHashMap();
        }
        ViewAnimatorWrapper animator = (ViewAnimatorWrapper) animatorsByView.get(view);
        if (animator == null) {
            animator = new ViewAnimatorWrapper(view);
            animatorsByView.put(view, animator);
        }
        return animator;
    }

    public static ArrayList getPendingActions(View view) {
        // The list is created on first access and stored under the tag, so later calls for the
        // same view get the same list.
        ArrayList actions = (ArrayList) view.getTag(2131362541);
        if (actions == null) {
            actions = new ArrayList();
            view.setTag(2131362541, actions);
        }
        return actions;
    }

    public static void notifyAccessibilityChanged(View view, int changeTypes) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) view.getContext().getSystemService("accessibility");
        // Nothing is sent or notified while accessibility is off.
        if (accessibilityManager.isEnabled()) {
            // A pane counts as visible only when it has a title, is shown, and its window
            // visibility is 0 (View.VISIBLE).
            boolean paneVisible = PaneTitleUtils.getPaneTitle(view) != null && view.isShown() && view.getWindowVisibility() == 0;
            int accessibilityLiveRegion = view.getAccessibilityLiveRegion();
            if (accessibilityLiveRegion != 0 || paneVisible) {
                AccessibilityEvent event = AccessibilityEvent.obtain();
                // 32 is TYPE_WINDOW_STATE_CHANGED, used for a visible pane, and 2048 is
                // TYPE_WINDOW_CONTENT_CHANGED, used for a live region.
                int eventType = paneVisible ? 32 : 2048;
                event.setEventType(eventType);
                event.setContentChangeTypes(changeTypes);
                if (paneVisible) {
                    event.getText().add(PaneTitleUtils.getPaneTitle(view));
                    // Importance 0 (auto) is raised to 1 (yes) when a pane event is sent.
                    if (view.getImportantForAccessibility() == 0) {
                        view.setImportantForAccessibility(1);
                    }
                }
                view.sendAccessibilityEventUnchecked(event);
                return;
            }
            // With no live region and no visible pane, change type 32 (pane disappeared) is sent
            // straight to the AccessibilityManager with the view as source and its pane title as
            // text; any other type goes to the parent as a subtree change.
            if (changeTypes != 32) {
                ViewParent parent = view.getParent();
                if (parent != null) {
                    // A ViewParent that does not implement this method raises AbstractMethodError,
                    // which is logged here rather than passed on.
                    try {
                        parent.notifySubtreeAccessibilityStateChanged(view, view, changeTypes);
                    } catch (AbstractMethodError e) {
                        Log.e("ViewCompat", parent.getClass().getSimpleName().concat(" does not fully implement ViewParent"), e);
                    }
                }
            } else {
                AccessibilityEvent event = AccessibilityEvent.obtain();
                view.onInitializeAccessibilityEvent(event);
                event.setEventType(32);
                event.setContentChangeTypes(changeTypes);
                event.setSource(view);
                view.onPopulateAccessibilityEvent(event);
                event.getText().add(PaneTitleUtils.getPaneTitle(view));
                accessibilityManager.sendAccessibilityEvent(event);
            }
        }
    }

    public static void removeAction(View view, int actionId) {
        List commands = getPendingActions(view);
        // Only the first action with a matching id is removed; addAction calls this before each
        // add, so each id appears at most once in the list.
        for (int i = 0; i < commands.size(); i++) {
            if (((accessibility.AccessibilityAction) commands.get(i)).getId() == actionId) {
                commands.remove(i);
                return;
            }
        }
    }

    public static void addAction(View view, accessibility.AccessibilityAction action2, accessibility.ActionCallback callback) {
        // The stored copy keeps action2's label and flags but takes the given callback.
        accessibility.AccessibilityAction action = new accessibility.AccessibilityAction((Object) null, action2.label, (Class) null, callback, action2.flags);
        DelegateCompat delegate;
        // An existing delegate is reused: a DelegateWrapper yields its DelegateCompat, any other
        // platform delegate is wrapped in a new one, and with no delegate a fresh DelegateCompat
        // is made.
        View.AccessibilityDelegate mDelegate = DelegateUtils.getDelegate(view);
        if (mDelegate == null) {
            delegate = null;
        } else if (mDelegate instanceof DelegateWrapper) {
            delegate = ((DelegateWrapper) mDelegate).wrapper;
        } else {
            delegate = new DelegateCompat(mDelegate);
        }
        DelegateCompat delegateCompat = delegate == null ? new DelegateCompat() : delegate;
        setDelegate(view, delegateCompat);

        removeAction(view, action.getId());
        getPendingActions(view).add(action);
        // Change type 0 (CONTENT_CHANGE_TYPE_UNDEFINED) reports a general change to the view.
        notifyAccessibilityChanged(view, 0);
    }

    public static void setDelegate(View view, DelegateCompat compat) {
        // A null compat clears the delegate, except when the current delegate is a
        // DelegateWrapper; then a blank DelegateCompat replaces it instead.
        if (compat == null && (DelegateUtils.getDelegate(view) instanceof DelegateWrapper)) {
            compat = new DelegateCompat();
        }
        // Auto importance (0) is raised to 1 whenever this runs, including when the delegate is
        // being cleared.
        if (view.getImportantForAccessibility() == 0) {
            view.setImportantForAccessibility(1);
        }
        View.AccessibilityDelegate bridge = null;
        if (compat != null) {
            bridge = compat.getBridge();
        }
        view.setAccessibilityDelegate(bridge);
    }

    public static void setPaneTitle(View view, CharSequence charSequence) {
        ViewTagKey viewTagKey = new ViewTagKey(2131362544, CharSequence.class, 8, 28, 0);
        viewTagKey.set(view, charSequence);
        if (charSequence != null) {
            // A non-null title records the current visibility and registers the shared listener,
            // adding the layout listener right away only when the view is already attached; a null
            // title undoes all three registrations.
            listener.mA11yPaneTitleMap.put(view, view.isShown() && view.getWindowVisibility() == 0);
            view.addOnAttachStateChangeListener(listener);
            if (view.isAttachedToWindow()) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            }
            return;
        }
        listener.mA11yPaneTitleMap.remove(view);
        view.removeOnAttachStateChangeListener(listener);
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

}
