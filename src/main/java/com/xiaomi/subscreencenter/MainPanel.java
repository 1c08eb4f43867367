/*
 * Hosts the sub-screen's widget carousel: three overlay slots inside one container show the
 * previous, current and next widget, with a page indicator below them. Widget list changes,
 * refreshes, pause, resume, AOD changes and destroy become PanelAction operations that enqueueOp
 * runs at once when state is 0, or queues otherwise. setState(0) then pops the next one and posts
 * it to the main-thread handler, so only one runs at a time. Entering edit mode animates a value
 * state that applyAnimationValues copies onto the slots, container and indicator each frame.
 * exitEditingMode runs the mirrored state and may swap in the newly chosen widget. The
 * constructor's registrations (receiver, widget registry, setting observer) are undone in
 * onDestroy2.
 */
package com.xiaomi.subscreencenter;

import androidx.core.view.ViewCompat;

import app.ui2.IntentReceiver;

import app.dalvanix.WidgetListUpdate;
import app.dalvanix.PanelCallbacks;
import app.dalvanix.SharedStoreHolder;
import app.dalvanix.PreCameraViewHolder;
import app.dalvanix.SubScreenHost;
import app.dalvanix.MainPanelActionRunnable;
import app.dalvanix.PanelAnimationTask;
import app.dalvanix.ActionConsumer2;
import app.dalvanix.AssistantAppsSupplier;
import app.dalvanix.ExitEditingModeRunnable;
import app.dalvanix.MainPanelAnimListener;
import app.dalvanix.LongPressTouchListener;
import app.dalvanix.TapTouchListener;
import app.dalvanix.MainPanelSwipeController;
import app.dalvanix.PanelPropertyAdapter;
import app.dalvanix.PanelDestroyAction;
import app.dalvanix.PanelStateTask;
import app.dalvanix.PanelGestureListener;
import app.dalvanix.MainPanelGesture;
import app.dalvanix.WidgetOverlay;
import app.dalvanix.PanelAction;
import app.dalvanix.RefreshWidgetAction;
import app.dalvanix.ArgTypePredicate;
import app.dalvanix.ActionConsumer;

import app.actionsheet.DispatchRunnable;
import app.startup.TaskHandler;
import app.ui.TypedAccessibilityDelegate;
import app.observer.ScenarioStateRecorder;
import app.observer.ScenarioHolder;
import app.observer.SubScreenTrackManager;
import app.device.StateHolder;
import app.device.ReflectUtils2;
import app.device.SettingObserver;
import app.device.FeatureFlags;
import app.device.SettingsStore;
import app.device.SubScreenDeviceConfig;
import app.device.DeviceResources;
import app.device.AnimUtils;
import gesture.GestureManager;
import gesture.GestureDispatcher;

import subscreen.widget2.SubScreenWidget;
import subscreen.widget2.WidgetDefaults;
import subscreen.widget2.WidgetHostRegistry;
import subscreen.widget2.ItemsCallback;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import com.xiaomi.subscreencenter.guide.GuidePanel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import logger.FLLog;

import miuix.animation.Folme;
import miuix.animation.FolmeEase;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.listener.UpdateInfo;
import miuix.animation.property.ViewProperty;
import miuix.miuixbasewidget.widget.PageIndicator;

/**
 * Main sub-screen panel: three overlay slots (previous, current, next widget), a page indicator,
 * and a single-threaded operation queue. Callbacks turn into PanelAction operations, so edit
 * mode, widget updates and lifecycle changes never overlap.
 */
public class MainPanel extends FrameLayout
        implements ItemsCallback, PanelGestureListener, PanelCallbacks {

    public static final int DEFAULT_INDEX = 0;
    public static final int DEBUG = 0;

    private static final String TAG = "MainPanel";

    /**
     * Labels used only by stateToString for logging; their order matches the operation type codes
     * 0 to 7 kept in state.
     */
    private static final String STATE_IDLE              = "STATE_IDLE";
    private static final String STATE_ENTER_EDIT_MODE   = "STATE_ENTER_EDIT_MODE";
    private static final String STATE_EXIT_EDIT_MODE    = "STATE_EXIT_EDIT_MODE";
    private static final String STATE_UPDATE_WIDGET     = "STATE_UPDATE_WIDGET";
    private static final String STATE_CHANGE_WIDGET     = "STATE_CHANGE_WIDGET";
    private static final String STATE_REFRESH_CURRENT_WIDGET = "STATE_REFRESH_CURRENT_WIDGET";
    private static final String OP_STATE_ACTIVITY_VISIBLE = "OP_STATE_ACTIVITY_VISIBLE";
    private static final String OP_STATE_AOD_CHANGED = "OP_STATE_AOD_CHANGED";

    /**
     * Registered in the constructor for package-removed broadcasts with the "package" data scheme,
     * and unregistered in onDestroy2.
     */
    public final IntentReceiver packageRemovedReceiver;
    /**
     * Set by enterEditMode and cleared by exitEditingMode. It decides accessibility importance,
     * whether the high-priority gesture callback is held, and whether side slots are filled.
     */
    public boolean editingMode;
    public Context context;
    public boolean attached;
    public final AccessibilityManager accessibilityManager;
    /**
     * When true, configuration changes refresh at once instead of being parked in pendingReason,
     * and each newly built widget gets onVisible.
     */
    public boolean resumed;
    /**
     * One of the conditions under which updateGestureRegistration releases the priority-101
     * gesture callback.
     */
    public boolean suspended;
    public final Handler handler;
    public final GestureDispatcher gestureManager;
    public final MainPanelGesture gestureCallback;
    public final SubScreenTrackManager foldMonitor;
    public final GestureManager subGestureManager;
    /**
     * Starts as an immutable empty list so size checks work before the first onItemsChanged.
     * currentIndex and pendingIndex both index into it.
     */
    public List widgets;
    /**
     * Index of the widget shown in slot 1. In edit mode slots 0 and 2 show currentIndex - 1 and
     * currentIndex + 1 when those exist.
     */
    public int currentIndex;
    /**
     * Selection made while editing. exitEditingMode copies it into currentIndex when it differs,
     * or resets it to currentIndex when the exit did not come from the indicator.
     * updateSelectionState persists it.
     */
    public int pendingIndex;
    public final FrameLayout slotContainer;
    public final PageIndicator pageIndicator;
    public final PreCameraViewHolder cameraController;
    /**
     * Hosting activity cast to SubScreenHost. It must be assigned before getCameraController and
     * getGestureManager run in the constructor, because both read it.
     */
    public SubScreenHost platformHelper;
    public final int edgeMargin;
    public final int cardGap;
    public final float scaleFactor;
    public final float dimScale;
    /**
     * Horizontal shift of the slot container in edit mode; see the worked example at its
     * computation in the constructor.
     */
    public final int parentOffsetX;
    /**
     * Distance the side slots move inward from plus or minus screenWidth when edit mode is
     * entered.
     */
    public final int slotOffset;
    public final float minScale;
    public final float maxScale;
    public final float blurMaxRadius;
    public final int indicatorOffsetY;
    public final int cardSpacing;
    public final int selectedColor;
    public final int unselectedColor;
    public final int edgeInset;
    public final int screenWidth;
    public final int screenHeight;
    /**
     * Passed to every created widget through setAodMode. It also stretches the delay before a
     * switch animation from 150 ms to 450 ms.
     */
    public boolean inAod;
    /**
     * Size that, scaled by scaleFactor, covers the scaled card plus both middle paddings and the
     * card spacing; see the example in the constructor.
     */
    public final int compensatedWidth;
    public final int compensatedHeight;
    /**
     * Exactly three WidgetOverlay entries, added in the constructor. Index 1 is the centre slot,
     * and the "X-0", "X-1" and "X-2" animation keys address slots by this order.
     */
    public final ArrayList panelSlots;
    /**
     * 0 means idle. Any other value is the type of the operation now running, as named by
     * stateToString.
     */
    public int state;
    /**
     * FIFO of PanelAction waiting for the running one. setState(0) drains it one entry at a time.
     */
    public final ArrayList pendingOps;
    public Locale locale;
    /**
     * Read by reflection from the Configuration field "blur", or -1 when the field cannot be read.
     * onConfigurationChanged compares new configurations against it.
     */
    public int blurRadius;
    /**
     * Cached result of the last updateGestureRegistration, so registration and unregistration
     * happen only when the wanted value changes.
     */
    public boolean gestureRegistered;
    /**
     * Refresh reason from onConfigurationChanged that arrived while the panel was not resumed.
     */
    public String pendingReason;
    /**
     * Removed from the handler by animateOutSelection before the swipe-out animation starts.
     */
    public final MainPanelActionRunnable hideRunnable;
    /**
     * Listener for the high-text-contrast setting. It is added in the constructor and detached in
     * onDestroy2, which also drops the setting's holder when this was its last listener.
     */
    public final ActionConsumer2 settingObserver;
    /**
     * animateOutSelection does nothing while this is null.
     */
    public View swipeView;
    public DalvaNixPanel dalvaNixPanel;
    /**
     * Centre widget captured when edit mode starts. createWidgets reuses this instance when a
     * widget with the same widgetId is placed again, and hides it instead of releasing it when it
     * is replaced.
     */
    public SubScreenWidget editingWidget;
    /** Whether the assistant panel's content is shown over this panel. */
    public boolean contentVisible;
    /** A widget key that arrived while paused; the resume task handles it once and clears it. */
    public String pendingWidgetKey;

    public MainPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here. Collections and runnables come first, then platformHelper, and only then
     * the getters that read platformHelper. Layout inflation must precede every findViewById, and
     * the slots must exist before updateAccessibility and the gesture handlers use them.
     */
    public MainPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        this.widgets = Collections.EMPTY_LIST;
        this.panelSlots = new ArrayList(3);
        this.state = 0;
        this.pendingOps = new ArrayList();
        this.hideRunnable = new MainPanelActionRunnable(this,3);
        this.packageRemovedReceiver = new IntentReceiver(this, 1);
        this.settingObserver = new ActionConsumer2(this, 0);
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        // Both getCameraController and getGestureManager below dereference this host, so the
        // context must resolve to a SubScreenHost activity.
        this.platformHelper = (SubScreenHost) AnimUtils.getActivity(context);
        this.cameraController = getCameraController();
        this.foldMonitor = ScenarioHolder.recognizer;
        this.accessibilityManager = (AccessibilityManager) getContext()
                .getSystemService(AccessibilityManager.class);
        this.gestureManager = getGestureManager();
        this.subGestureManager = SubScreenCenterApp.instance.gameModeManager;
        Configuration config = context.getResources().getConfiguration();
        this.locale = config.getLocales().get(0);
        // A missing or unreadable field yields -1, which becomes the baseline
        // onConfigurationChanged compares against.
        this.blurRadius = ((Integer) ReflectUtils2.getFieldValue(config.getClass(), config,
                "blur", Integer.TYPE).orElse(-1)).intValue();
        LayoutInflater.from(context).inflate(R.layout.subscreen_center_panel_main, this);
        Point screenSize = SubScreenDeviceConfig.screenSize;
        this.screenWidth = screenSize.x;
        this.screenHeight = screenSize.y;
        // Used both as the width of content_wrapper and as a term of parentOffsetX.
        int panelWidth = SubScreenDeviceConfig.screenState;
        this.edgeMargin = getDimen(2131165377);
        this.cardGap = getDimen(((SparseIntArray) DeviceResources.iconTable.target).get(1));
        this.scaleFactor = getResources().getFloat(R.dimen.subscreen_center_card_width_rate);
        this.dimScale = getResources().getFloat(R.dimen.subscreen_center_card_scale);
        int paddingTop = getDimen(R.dimen.subscreen_center_main_padding_top);
        // scaledDiff is the width a card loses when scaled. With screenWidth 1000 and scaleFactor
        // 0.8 it is 200, so parentOffsetX = paddingTop + panelWidth - 100. With a mini slot width
        // of 60, slotOffset = 140, which puts slot 0 at -860 and slot 2 at 860 in edit mode.
        float scaledDiff = this.screenWidth - (this.screenWidth * this.scaleFactor);
        this.parentOffsetX = paddingTop + panelWidth - ((int) (scaledDiff / 2.0f));
        this.slotOffset = (int) (scaledDiff - getDimen(R.dimen.subscreen_center_mini_slot_width));
        this.minScale = getResources().getFloat(R.dimen.subscreen_center_main_start_scale);
        this.maxScale = getResources().getFloat(R.dimen.subscreen_center_main_end_scale);
        this.blurMaxRadius = getResources().getFloat(R.dimen.subscreen_center_main_blur_end_radius);
        View contentWrapper = findViewById(R.id.content_wrapper);
        ViewGroup.LayoutParams lp = contentWrapper.getLayoutParams();
        lp.width = panelWidth;
        contentWrapper.setLayoutParams(lp);
        this.indicatorOffsetY = getDimen(R.dimen.subscreen_center_action_panel_height);
        this.cardSpacing = getDimen(2131165375);
        this.selectedColor = getResources().getColor(R.color.page_point_selected, null);
        this.edgeInset = getDimen(R.dimen.subscreen_center_page_indicator_max_spacing);
        this.unselectedColor = getResources().getColor(R.color.page_point_unselected, null);
        int paddingMiddle = getDimen(R.dimen.subscreen_center_f_card_padding_middle);
        // Adds the paddings and spacing to the scaled size, then divides by scaleFactor to get an
        // unscaled size. With width 1000, scale 0.8, middle padding 20 and spacing 10: (800 + 40 +
        // 10) / 0.8 = 1062 after truncation.
        this.compensatedWidth = (int) (((this.screenWidth * this.scaleFactor) + (paddingMiddle * 2) + this.cardSpacing) / this.scaleFactor);
        this.compensatedHeight = (int) (((this.screenHeight * this.scaleFactor) + (paddingMiddle * 2) + this.cardSpacing) / this.scaleFactor);
        this.slotContainer = (FrameLayout) findViewById(R.id.f_center_container);
        this.pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
        // The indicator starts pushed down by the action panel height. The enter animation brings
        // "Y-pageIndicator" to 0, and the exit animation returns it.
        this.pageIndicator.setTranslationY(this.indicatorOffsetY);
        new FrameLayout(context).setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Creates slots 0, 1 and 2 in that order. panelSlots positions must match the container
        // child order and the "X-i" animation keys.
        for (int i = 0; i < 3; i++) {
            FrameLayout slot = new FrameLayout(context);
            slot.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            this.slotContainer.addView(slot);
            this.panelSlots.add(new WidgetOverlay(this, slot));
        }
        ViewCompat.setAccessibilityDelegate(this.slotContainer, new TypedAccessibilityDelegate(this, 8));
        // Applies the non-editing accessibility state before any widget is shown.
        updateAccessibility();
        // The gesture callback is kept in a field because onItemsChanged and enqueuePauseOp change
        // its state later. The swipe controller is added only for non-guide panels that have a
        // camera controller.
        this.gestureCallback = new MainPanelGesture(this);
        GestureDispatcher gestureDispatcher = this.gestureManager;
        gestureDispatcher.addHandler(this.gestureCallback);
        gestureDispatcher.addHandler(new LongPressTouchListener(this, context));
        gestureDispatcher.addHandler(new TapTouchListener(this, context, 0));
        if (!(this instanceof GuidePanel) && this.cameraController != null) {
            gestureDispatcher.addHandler(new MainPanelSwipeController(this, context));
        }
        IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        context.registerReceiver(this.packageRemovedReceiver, filter);
        // Registers under the source key from getWidgetSource so that onItemsChanged is delivered.
        // onDestroy2 removes it from the set under the same key.
        WidgetDefaults.SHARED.register(getWidgetSource(), this);
        if (!(this instanceof GuidePanel)) {
            SubScreenTrackManager tracker = this.foldMonitor;
            // Gives the tracker a supplier that refers back to this panel. If tracking was
            // requested before the panel existed, it runs now.
            tracker.mainPanelRef = new AssistantAppsSupplier(this, 0);
            if (tracker.pendingMainPanelTrack) {
                tracker.trackMainPanelState();
            }
        }
        FeatureFlags.store.observe(SettingsStore.HIGH_TEXT_CONTRAST_ENABLED, this.settingObserver);
    }

    /**
     * Reads pendingIndex, not currentIndex, and returns null when the index is outside the list;
     * for example -1, or any index while the list is empty.
     */
    private SubScreenWidget getCurrentWidget() {
        int idx = this.pendingIndex;
        if (idx < 0 || idx >= this.widgets.size()) {
            return null;
        }
        return (SubScreenWidget) this.widgets.get(this.pendingIndex);
    }

    /**
     * Mirror of getExitAnimationState, which swaps each key's two values. Slot 1 stays at X 0.
     * Slots 0 and 2 move inward by slotOffset, the container by parentOffsetX, scale goes between
     * 1 and scaleFactor, and the indicator between indicatorOffsetY and 0.
     */
    private AnimState getEnterAnimationState() {
        AnimState state = new AnimState();
        state.addWithInit("scale", 1.0f, this.scaleFactor);
        state.addWithInit("X-0", -this.screenWidth, (-this.screenWidth) + this.slotOffset);
        state.addWithInit("X-1", 0, 0);
        state.addWithInit("X-2", this.screenWidth, this.screenWidth - this.slotOffset);
        state.addWithInit("X-parent", 0, this.parentOffsetX);
        state.addWithInit("Y-pageIndicator", this.indicatorOffsetY, 0);
        return state;
    }

    private AnimState getExitAnimationState() {
        AnimState state = new AnimState();
        state.addWithInit("scale", this.scaleFactor, 1.0f);
        state.addWithInit("X-0", (-this.screenWidth) + this.slotOffset, -this.screenWidth);
        state.addWithInit("X-1", 0, 0);
        state.addWithInit("X-2", this.screenWidth - this.slotOffset, this.screenWidth);
        state.addWithInit("X-parent", this.parentOffsetX, 0);
        state.addWithInit("Y-pageIndicator", 0, this.indicatorOffsetY);
        return state;
    }

    /**
     * Only a locale or blur change causes a refresh. The blur check runs second, so when both
     * change the reason is "blur changed", and one refresh covers both. When not resumed, the
     * reason waits in pendingReason instead of being queued.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        String reason;
        super.onConfigurationChanged(newConfig);
        if (shouldIgnoreConfigChange()) {
            return;
        }
        reason = null;
        Locale newLocale = newConfig.getLocales().get(0);
        if (!newLocale.equals(this.locale)) {
            this.locale = newLocale;
            reason = "local changed";
        }
        int newBlur = ((Integer) ReflectUtils2.getFieldValue(newConfig.getClass(), newConfig,
                "blur", Integer.TYPE).orElse(-1)).intValue();
        if (this.blurRadius != newBlur) {
            this.blurRadius = newBlur;
            reason = "blur changed";
        }
        if (reason == null) {
            return;
        }
        if (this.resumed) {
            enqueueOp(new RefreshWidgetAction(this, reason));
        } else {
            this.pendingReason = reason;
        }
    }

    /** Subclasses that manage their own content (the guide) can veto configuration refreshes. */
    public boolean shouldIgnoreConfigChange() {
        return false;
    }

    // The panel's own hooks. The guide panel takes them through the PanelCallbacks methods it
    // overrides: a long press hides the current hint, the end of the enter animation shows the
    // browse hint, a tap hides it and leaving edit mode moves to the next stage.
    public final void onLongPress() {
        onHide();
    }

    public final void onAnimationFinished() {
        onShow();
    }

    public final void onPanelTap() {
        onDestroy();
    }

    public final void onEditingModeExited() {
        onRefresh();
    }

    /** Long presses are ignored while this is true. */
    public final boolean isAnimating() {
        return isBlocked();
    }

    /** Taps in edit mode are ignored while this is true. */
    public final boolean isInTransition() {
        return isActive();
    }

    /** An accessibility click on a slot acts as a tap in edit mode: edit mode is left. */
    public final void handleClick(boolean resumed) {
        if (!this.editingMode || isInTransition()) {
            return;
        }
        onPanelTap();
        enqueuePauseOp(resumed);
    }

    /** While the assistant content covers this panel, its slots are hidden from accessibility. */
    public final void updateContentVisibility() {
        setImportantForAccessibility(this.contentVisible
                ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                : View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    /**
     * Overridable. The constructor calls it after platformHelper is set, so an override must not
     * rely on fields assigned later in the constructor.
     */
    public PreCameraViewHolder getCameraController() {
        return this.platformHelper.getPreCameraView();
    }

    public GestureDispatcher getGestureManager() {
        return this.platformHelper.getStateHolder();
    }

    public float getPanelBlurProgress() {
        return this.platformHelper.getProgress();
    }

    /**
     * An empty list is logged and dropped, so the panel keeps its previous widgets. Otherwise the
     * gesture callback state is set to 2 before the list update is queued.
     */
    @Override
    public final void onItemsChanged(List widgets, int position) {
        if (widgets.isEmpty()) {
            FLLog.e(TAG, "SubScreenWidgets is empty, at least one needs to be provided !!!");
            return;
        }
        this.gestureCallback.setState(2);
        FLLog.w(TAG, "onSubScreenWidgetChanged, new widgets size = " + widgets.size());

        WidgetListUpdate op = new WidgetListUpdate(this, widgets, position);
        enqueueOp(op);
    }

    /** Runs the operation right away when idle, otherwise queues it behind the running one. */
    public final void enqueueOp(PanelAction op) {
        if (this.state == 0) {
            setState(op.getType());
            op.execute();
            return;
        }
        FLLog.w(TAG, "enqueueOp " + op);
        if (op instanceof WidgetListUpdate) {
            this.pendingOps.removeIf(new ArgTypePredicate(0));
        }
        if (op instanceof RefreshWidgetAction) {
            this.pendingOps.removeIf(new ArgTypePredicate(2));
        }
        this.pendingOps.add(op);
    }

    /**
     * Setting the same value again is a no-op. When the value becomes 0 with operations waiting,
     * the head is taken and state is assigned its type directly, not through setState, which
     * avoids recursion. Its work is posted to the handler, so the caller unwinds first. Example:
     * refresh type 5 queued while type 3 runs; setState(0) leaves state at 5 and posts the
     * refresh.
     */
    public final void setState(int newState) {
        if (this.state == newState) {
            return;
        }
        FLLog.w(TAG, "updateState: newState = " + stateToString(newState) + ", oldState = "
                + stateToString(this.state) + ", mResumed = " + this.resumed
                + ", mInAod = " + this.inAod);
        this.state = newState;
        if (this.state != 0 || this.pendingOps.isEmpty()) {
            return;
        }
        PanelAction dispatch = (PanelAction) this.pendingOps.remove(0);
        if (dispatch != null) {
            FLLog.w(TAG, "updateState: newState = " + stateToString(dispatch.getType()) + ", oldState = "
                    + stateToString(this.state) + ", mResumed = " + this.resumed
                    + ", mInAod = " + this.inAod);
            this.state = dispatch.getType();
            DispatchRunnable pending = new DispatchRunnable(dispatch, 10);
            this.handler.post(pending);
        }
    }

    /**
     * Codes outside 0 to 7 are logged as plain numbers.
     */
    public static String stateToString(int type) {
        switch (type) {
            case 0:
                return STATE_IDLE;
            case 1:
                return STATE_ENTER_EDIT_MODE;
            case 2:
                return STATE_EXIT_EDIT_MODE;
            case 3:
                return STATE_UPDATE_WIDGET;
            case 4:
                return STATE_CHANGE_WIDGET;
            case 5:
                return STATE_REFRESH_CURRENT_WIDGET;
            case 6:
                return OP_STATE_ACTIVITY_VISIBLE;
            case 7:
                return OP_STATE_AOD_CHANGED;
            default:
                return String.valueOf(type);
        }
    }

    /**
     * Registry key used in both the constructor and onDestroy2, so an override must return the
     * same value on both calls.
     */
    public int getWidgetSource() {
        return 1;
    }

    /**
     * Because the queue is FIFO, non-guide panels get the type-2 task with true ahead of the pause
     * task.
     */
    public void onPause() {
        FLLog.w(TAG, "onPause");
        if (!(this instanceof GuidePanel)) {
            enqueuePauseOp(true);
        }
        PanelStateTask op = new PanelStateTask(this, false, 0);
        enqueueOp(op);
    }

    public void onResume() {
        FLLog.w(TAG, "onResume");
        PanelStateTask op = new PanelStateTask(this, true, 0);
        enqueueOp(op);
    }

    /**
     * Puts the gesture callback into state 2 before queuing a kind-2 PanelStateTask that carries
     * the flag.
     */
    public final void enqueuePauseOp(boolean resumed) {
        this.gestureCallback.setState(2);
        PanelStateTask op = new PanelStateTask(this, resumed, 2);
        enqueueOp(op);
    }

    /**
     * Same pattern as onPause: non-guide panels first queue the kind-2 task, then a kind-1 task
     * carrying the AOD flag.
     */
    public void onAodStateChanged(boolean inAod) {
        FLLog.w(TAG, "onAodStateChanged inAod = " + inAod);
        if (!(this instanceof GuidePanel)) {
            enqueuePauseOp(true);
        }
        PanelStateTask op = new PanelStateTask(this, inAod, 1);
        enqueueOp(op);
    }

    /**
     * Undoes the constructor's registrations, then queues the destroy action behind any operations
     * already waiting. The registry entry for this source is removed once its set is empty. The
     * content observer is unregistered only when this panel's listener was present and was the
     * last one.
     */
    public void onDestroy2() {
        FLLog.w(TAG, "on destroy");
        this.context.unregisterReceiver(this.packageRemovedReceiver);
        WidgetHostRegistry registry = WidgetDefaults.SHARED;
        int widgetSource = getWidgetSource();
        SparseArray panelsBySource = (SparseArray) registry.listenersBySource;
        Set panels = (Set) panelsBySource.get(widgetSource);
        if (panels != null) {
            panels.remove(this);
            // Removing the emptied set keeps the sparse array free of empty entries for this
            // source.
            if (panels.isEmpty()) {
                panelsBySource.remove(widgetSource);
            }
        }
        this.subGestureManager.unregisterPriority(2);
        this.subGestureManager.unregisterPriority(4);
        this.subGestureManager.unregisterHighPriority();
        SettingsStore settingsStore = FeatureFlags.store;
        HashMap holders = settingsStore.observers;
        SettingObserver observer = (SettingObserver) holders.get("high_text_contrast_enabled");
        if (observer != null) {
            HashSet listeners = observer.listeners;
            ActionConsumer2 listener = this.settingObserver;
            boolean lastListener;
            // If this listener is not in the set, lastListener stays false and the holder is kept
            // even if the set is empty.
            if (!listeners.contains(listener)) {
                lastListener = false;
            } else {
                listeners.remove(listener);
                lastListener = listeners.isEmpty();
            }
            if (lastListener) {
                FLLog.w("SubScreenSettingObserver", "Remove prop holder for ".concat("high_text_contrast_enabled"));
                holders.remove("high_text_contrast_enabled");
                FLLog.w("SubScreenSettingObserver", "Unregister listener for ".concat("high_text_contrast_enabled"));
                settingsStore.resolver.unregisterContentObserver(observer);
            }
        }
        PanelDestroyAction destroyOp = new PanelDestroyAction(this, 0);
        enqueueOp(destroyOp);
    }

    public static float findFloatValue(Collection<UpdateInfo> vars, String name) {
        return UpdateInfo.findByName(vars, name).getFloatValue();
    }

    public final int getDimen(int res) {
        return getResources().getDimensionPixelSize(res);
    }

    /**
     * Announces the edit-mode label or the blank-space label only when accessibility is enabled
     * (16384 is TYPE_ANNOUNCEMENT). Slot importance is refreshed either way.
     */
    public static void sendAccessibilityUpdate(MainPanel panel) {
        if (panel.accessibilityManager.isEnabled()) {
            AccessibilityEvent event = new AccessibilityEvent(16384);
            event.setClassName(panel.getClass().getName());
            event.setPackageName(panel.getContext().getPackageName());
            Resources res = panel.getResources();
            event.getText().add(panel.editingMode
                    ? res.getString(R.string.subscreen_center_entry_edit)
                    : res.getString(R.string.subscreen_center_blank_space));
            panel.requestSendAccessibilityEvent(panel, event);
        }
        panel.updateAccessibility();
    }

    /**
     * Outside edit mode, every slot gets ActionConsumer(0) and the container is marked
     * IMPORTANT_FOR_ACCESSIBILITY_NO. In edit mode, slot i gets lastState = currentIndex - 1 + i;
     * with currentIndex 0 that is -1, 0 and 1. Only slot 1 becomes focusable, takes focus and
     * sends an accessibility-focused event. Slots 0 and 2 hide their descendants.
     */
    public final void updateAccessibility() {
        if (!this.editingMode) {
            this.panelSlots.forEach(new ActionConsumer(0));
            this.slotContainer.setImportantForAccessibility(2);
        } else {
            this.slotContainer.setImportantForAccessibility(1);
            int streamVolume = this.currentIndex - 1;
            for (int i = 0; i < this.panelSlots.size(); i++) {
                WidgetOverlay slot = (WidgetOverlay) this.panelSlots.get(i);
                boolean aligned = i == 1;
                slot.lastState = streamVolume;
                slot.aligned = aligned;
                streamVolume++;
                if (!aligned) {
                    slot.container.setImportantForAccessibility(4);
                } else {
                    slot.container.setImportantForAccessibility(1);
                    slot.container.setFocusable(true);
                    slot.container.setFocusableInTouchMode(true);
                    slot.container.requestFocus();
                    slot.container.sendAccessibilityEvent(32768);
                }
            }
        }
    }

    /**
     * The callback is wanted only when not suspended, in edit mode, and not a guide panel. Nothing
     * happens when that matches gestureRegistered. When key 101 is already present under the
     * manager's lock, the existing callback is kept and only an error is logged.
     */
    public final void updateGestureRegistration() {
        boolean intercept = true;
        if (this.suspended || !this.editingMode || (this instanceof GuidePanel)) {
            intercept = false;
        }
        if (this.gestureRegistered == intercept) {
            return;
        }
        this.gestureRegistered = intercept;
        if (!this.gestureRegistered) {
            this.subGestureManager.unregisterHighPriority();
            return;
        }
        GestureManager gestureManager = this.subGestureManager;
        MainPanelActionRunnable actionRunnable = new MainPanelActionRunnable
                (this,1);
        // Priority 101 can only be held by one callback at a time.
        synchronized (gestureManager) {
            if (gestureManager.highPriorityCallbacks.containsKey(101)) {
                FLLog.e("SubScreenGestureManager", "Priority " + 101 + " is already registered");
            } else {
                FLLog.e("SubScreenGestureManager", "Priority " + 101 + " is register success");
                gestureManager.highPriorityCallbacks.put(101, actionRunnable);
                gestureManager.updateHomeWindow();
                return;
            }
        }
    }

    /**
     * Besides storing the panel, adds this to its observedIds.
     */
    public void setDalvaNixPanel(DalvaNixPanel panel) {
        this.dalvaNixPanel = panel;
        this.dalvaNixPanel.observedIds.add(this);
    }

    /**
     * Outside edit mode it only runs exitRunnable and calls setState(0) to let the queue advance.
     * Otherwise edit mode is cleared before updateGestureRegistration, so that call computes
     * false. When the exit did not come from the indicator, pendingIndex snaps back to
     * currentIndex and no switch happens.
     */
    public final void exitEditingMode(boolean fromIndicator, boolean swipe, DispatchRunnable exitRunnable) {
        if (!this.editingMode) {
            if (exitRunnable != null) {
                exitRunnable.run();
            }
            setState(0);
            return;
        }
        FLLog.w(TAG, "exitEditingMode");
        this.subGestureManager.unregisterPriority(2);
        this.subGestureManager.unregisterHighPriority();
        WidgetOverlay slot1 = (WidgetOverlay) this.panelSlots.get(1);
        if (!fromIndicator) {
            this.pendingIndex = this.currentIndex;
        }
        this.editingMode = false;
        updateGestureRegistration();
        SubScreenWidget exitWidget = slot1.currentWidget;
        AnimState exitState = getExitAnimationState();
        AnimConfig animConfig = new AnimConfig();
        boolean switched = false;
        SubScreenWidget targetWidget = null;
        DispatchRunnable switchRunnable = null;
        // Switch path. With currentIndex 2 and pendingIndex 4 from the indicator, currentIndex
        // becomes 4 and a fresh widget from index 4 is built hidden in slot 1's overlay. It is
        // cross-faded in by "alpha-select" while "alpha-main" fades out. A swipe also adds blur up
        // to blurMaxRadius with its own spring timings.
        if (this.pendingIndex != this.currentIndex) {
            this.currentIndex = this.pendingIndex;
            this.pageIndicator.setCurrentPosition(this.currentIndex);
            exitState.addWithInit("alpha-select", 0.0f, 1.0f);
            exitState.addWithInit("alpha-main", 1.0f, 0.0f);
            if (swipe) {
                exitState.addWithInit("blur", 0.0f, this.blurMaxRadius);
                animConfig.setSpecial("blur", FolmeEase.spring(1.0f, 0.2f), new float[0]);
                animConfig.setSpecial("alpha-main", FolmeEase.spring(1.0f, 0.15f), new float[0]);
            } else {
                animConfig.setSpecial("alpha-select", FolmeEase.spring(1.0f, 0.45f), new float[0]);
                animConfig.setSpecial("alpha-main", FolmeEase.spring(1.0f, 0.25f), new float[0]);
            }
            targetWidget = SubScreenWidget.create(((SubScreenWidget) this.widgets.get(this.pendingIndex)).request);
            targetWidget.container = slot1.overlay;
            if (!targetWidget.tracked) {
                targetWidget.tracked = true;
            }
            targetWidget.attachView(this.context).setAlpha(0.0f);
            targetWidget.setHighlighted(true);
            if (this.resumed) {
                targetWidget.onVisible();
            }
            // From here slot 1 holds the new instance; the old one is handed to switchRunnable.
            slot1.currentWidget = targetWidget;
            switchRunnable = new DispatchRunnable(exitWidget, 11);
            switched = true;
        } else {
            // No index change. A widget that has a snapshot but no view gets its view attached
            // now, and counts as switched so the view gets the same delay.
            SubScreenWidget currentWidget = slot1.currentWidget;
            View v = currentWidget.snapshotView == null || currentWidget.view != null
                    ? null : currentWidget.attachView(currentWidget.context);
            if (v != null) {
                switched = true;
            }
        }
        ExitEditingModeRunnable runnable = new ExitEditingModeRunnable(
                this, slot1, exitState, animConfig, switchRunnable,
                exitWidget, targetWidget, swipe, fromIndicator, exitRunnable);
        // The exit animation starts 150 ms later when a view was just attached, otherwise on the
        // next handler turn.
        this.handler.postDelayed(runnable, switched ? 150L : 0L);
        ScenarioStateRecorder recorder = ScenarioStateRecorder.INSTANCE;
        recorder.recordScenarioState(1033L, false);
        recorder.recordScenarioState(490L, true);
    }

    /**
     * Notifies a widget through onPinChanged only when its pendingRefresh differs from whether it
     * sits in slot 1, so repeated calls notify nothing. Widgets without a view are skipped.
     * Non-guide panels then persist pendingIndex under "user_select".
     */
    public final void updateSelectionState() {
        for (int i = 0; i < this.panelSlots.size(); i++) {
            WidgetOverlay slot = (WidgetOverlay) this.panelSlots.get(i);
            boolean isSelected = i == 1;
            SubScreenWidget widget = slot.currentWidget;
            if (widget != null && widget.view != null && widget.pendingRefresh != isSelected) {
                widget.pendingRefresh = isSelected;
                widget.onPinChanged(isSelected);
            }
        }
        if (this instanceof GuidePanel) {
            return;
        }
        FLLog.w(TAG, "Save user select, new index = " + this.pendingIndex);
        SharedStoreHolder.store.putInt(this.pendingIndex, "user_select");
    }

    /**
     * Cancels the pending hideRunnable and the priority-4 gesture registration before the slide.
     * swipeView then animates to translation X -screenWidth, with the adapter property animated to
     * 0 and MainPanelAnimListener kind 1 attached.
     */
    public final void animateOutSelection() {
        if (this.swipeView == null) {
            return;
        }
        this.handler.removeCallbacks(this.hideRunnable);
        this.subGestureManager.unregisterPriority(4);
        Object[] props = new Object[5];
        props[0] = ViewProperty.TRANSLATION_X;
        props[1] = -this.screenWidth;
        props[2] = new PanelPropertyAdapter(this, 0);
        props[3] = 0.0f;
        props[4] = new AnimConfig().addListeners(new MainPanelAnimListener(this, 1));
        Folme.use(this.swipeView).to(props);
    }

    public static SubScreenWidget currentWidgetOf(MainPanel host) {
        return host.getCurrentWidget();
    }

    /**
     * Called with each animation frame's values. All three slots share the "scale" value, and each
     * slot reads its own "X-i" by list position. Translations are read as int values, then applied
     * to the views.
     */
    public static void applyAnimationValues(MainPanel host, Collection<UpdateInfo> animInfo) {
        float scale = findFloatValue(animInfo, "scale");
        for (int i = 0; i < host.panelSlots.size(); i++) {
            WidgetOverlay slot = (WidgetOverlay) host.panelSlots.get(i);
            slot.container.setScaleX(scale);
            slot.container.setScaleY(scale);
            float translation = UpdateInfo.findByName(animInfo, "X-" + i).getIntValue();
            slot.container.setTranslationX(translation);
        }
        float containerTranslation =
                UpdateInfo.findByName(animInfo, "X-parent").getIntValue();
        host.slotContainer.setTranslationX(containerTranslation);
        float indicatorTranslation =
                UpdateInfo.findByName(animInfo, "Y-pageIndicator").getIntValue();
        host.pageIndicator.setTranslationY(indicatorTranslation);
    }

    /**
     * If already editing, it only calls setState(0) so the queue is not left blocked. The centre
     * widget is stored in editingWidget before updateWidgetSlots, so createWidgets reuses it in
     * slot 1 instead of rebuilding it. Side widgets are filled, then made fully transparent for
     * the animation to reveal.
     */
    public static void enterEditMode(MainPanel host) {
        if (host.editingMode) {
            host.setState(0);
            return;
        }
        ((TaskHandler) StateHolder.sharedState.handler).sendEmptyMessage(1);
        host.pageIndicator.setCurrentPosition(host.currentIndex);
        FLLog.w(TAG, "enterEditingMode");
        host.editingMode = true;
        WidgetOverlay centerSlot = (WidgetOverlay) host.panelSlots.get(1);
        host.editingWidget = centerSlot.currentWidget;
        SubScreenWidget widget = centerSlot.currentWidget;
        if (widget != null) {
            widget.setHighlighted(true);
        }
        host.updateWidgetSlots(false, true, 0, null);
        ((WidgetOverlay) host.panelSlots.get(0)).setWidgetAlpha(false, 0.0f);
        ((WidgetOverlay) host.panelSlots.get(2)).setWidgetAlpha(false, 0.0f);
        // Guide panels skip both gesture registrations. For others, editingMode is already true
        // here, so updateGestureRegistration may take priority 101.
        if (!(host instanceof GuidePanel)) {
            MainPanelActionRunnable switchRunnable = new MainPanelActionRunnable(host, 0);
            host.subGestureManager.registerPriority(switchRunnable, 2);
            host.updateGestureRegistration();
        }
        centerSlot.setWidgetShown(true);
        AnimState startState = host.getEnterAnimationState();
        ScenarioStateRecorder recorder = ScenarioStateRecorder.INSTANCE;
        recorder.recordScenarioState(1031L, false);
        recorder.recordScenarioState(421L, true);
        Folme.useValue("enterEditingModeImpl")
                .setFlags(1L)
                .to(startState, new AnimConfig()
                        .addListeners(new MainPanelAnimListener(host, 0)));
    }

    /**
     * With no widgets, every slot gets ActionConsumer(2). With one widget, only slot 1 is filled,
     * even in edit mode. Otherwise side slots are filled only in edit mode and when the neighbour
     * exists: with three widgets and currentIndex 0, slot 0 is cleared, slot 2 gets widget 1 and
     * slot 1 gets widget 0. Only the centre slot receives the callback, and it is built last.
     */
    public final void updateWidgetSlots(boolean immediate, boolean editMode, int switchType,
                                   Runnable callback) {
        if (this.widgets == null || this.widgets.isEmpty()) {
            this.panelSlots.forEach(new ActionConsumer(2));
            return;
        }
        ArrayList<WidgetOverlay> slots = this.panelSlots;
        if (this.widgets.size() == 1) {
            ((WidgetOverlay) slots.get(0)).clearWidget();
            createWidgets(0, 1, immediate, switchType, callback);
            ((WidgetOverlay) slots.get(2)).clearWidget();
            return;
        }
        int prevIndex = this.currentIndex - 1;
        if (editMode && prevIndex >= 0) {
            createWidgets(prevIndex, 0, immediate, switchType, null);
        } else {
            ((WidgetOverlay) slots.get(0)).clearWidget();
        }
        int nextIndex = this.currentIndex + 1;
        if (editMode && nextIndex < this.widgets.size()) {
            createWidgets(nextIndex, 2, immediate, switchType, null);
        } else {
            ((WidgetOverlay) slots.get(2)).clearWidget();
        }
        createWidgets(this.currentIndex, 1, immediate, switchType, callback);
    }

    /**
     * Skips work when AnimUtils.needsRebind says the slot's widget can stay. A widget whose
     * widgetId matches editingWidget reuses that instance and makes its view visible; any other
     * gets a new instance from its request. After AOD mode and visibility are applied, the new
     * widget becomes the slot's widget before any transition.
     */
    public final void createWidgets(int widgetIndex, int slotIndex, boolean animate,
                               int switchType, Runnable callback) {
        WidgetOverlay slot = (WidgetOverlay) this.panelSlots.get(slotIndex);
        SubScreenWidget newWidget = (SubScreenWidget) this.widgets.get(widgetIndex);
        SubScreenWidget oldWidget = slot.currentWidget;
        StringBuilder log = new StringBuilder();
        log.append("createWidgets: index=").append(widgetIndex)
                .append(", targetIndex=").append(slotIndex)
                .append("old = ").append(oldWidget)
                .append(", new = ").append(newWidget)
                .append(", animation = ");
        String animName;
        switch (switchType) {
            case 0:
                animName = "SWITCH_ANIMATION_NONE";
                break;
            case 1:
                animName = "SWITCH_ANIMATION_SIMPLE";
                break;
            case 2:
                animName = "SWITCH_ANIMATION_NFC_SWITCH_ENTER";
                break;
            case 3:
                animName = "SWITCH_ANIMATION_NFC_SWITCH_EXIT";
                break;
            default:
                animName = String.valueOf(switchType);
                break;
        }
        log.append(animName);
        FLLog.w(TAG, log.toString());

        DispatchRunnable onComplete = new DispatchRunnable(callback, 9);

        int rebindStrategy = animate ? 1 : 0;
        if (!AnimUtils.needsRebind(oldWidget, newWidget, rebindStrategy)) {
            onComplete.run();
            return;
        }

        SubScreenWidget resolvedWidget = this.editingWidget;
        if (resolvedWidget != null && newWidget.widgetId == resolvedWidget.widgetId) {
            if (resolvedWidget.view != null) {
                resolvedWidget.view.setVisibility(View.VISIBLE);
            }
        } else {
            resolvedWidget = SubScreenWidget.create(newWidget.request);
            resolvedWidget.container = slot.overlay;
            resolvedWidget.setHighlighted(this.editingMode);
            if (!resolvedWidget.tracked) {
                resolvedWidget.tracked = true;
            }
            resolvedWidget.attachView(this.context);
        }

        resolvedWidget.setAodMode(this.inAod);
        if (this.resumed) {
            resolvedWidget.onVisible();
        }

        slot.currentWidget = resolvedWidget;
        // An empty slot needs no transition, so completion runs at once.
        if (oldWidget == null) {
            onComplete.run();
            return;
        }

        View oldView = oldWidget.view;
        View newView = resolvedWidget.view;
        // Without animation, or with either view missing, the old widget is hidden if it is
        // editingWidget, since that instance may be reused, and released otherwise.
        if (switchType == 0 || oldView == null || newView == null) {
            if (this.editingWidget == oldWidget) {
                if (oldView != null) {
                    oldView.setVisibility(View.GONE);
                }
            } else {
                oldWidget.release();
            }
            onComplete.run();
            return;
        }

        // The new view starts transparent. PanelAnimationTask runs the transition after 450 ms in
        // AOD or 150 ms otherwise, and receives onComplete.
        newView.setAlpha(0.0f);
        PanelAnimationTask transitionTask = new PanelAnimationTask(
                this, oldWidget, resolvedWidget, switchType, oldView, newView, onComplete);
        long delay = this.inAod ? 450L : 150L;
        this.handler.postDelayed(transitionTask, delay);
    }
}
