/*
 * Runs the sub-screen assistant panel, a full-screen layer that starts one screen height above
 * view, shows widget cards in three view slots and blurs what lies behind it. Widget list updates
 * enter through onItemsChanged and become PanelAction operations. enqueueOp runs an operation at
 * once while currentState is 0 and otherwise queues it, and updateState starts the next queued
 * operation when the state drops back to 0. switchWidget fills the previous, current and next
 * slots through createWidgetAt, which can delay a card switch animation picked by an animation
 * type. Two gesture handlers registered with the activity's dispatcher open and close the panel,
 * and updateDarkState samples the visible card's pixels to pick dark or light colors for the page
 * indicator, bottom bar and time.
 */
package com.xiaomi.subscreencenter;

import app.dalvanix.ActionConsumer;
import app.dalvanix.ActionConsumer2;
import app.dalvanix.ActionTask;
import app.dalvanix.ArgTypePredicate;
import app.dalvanix.BackgroundBlurListener;
import app.dalvanix.BooleanActionConsumer;
import app.dalvanix.CardTransitionListener;
import app.dalvanix.ChangeAssistantVisibleOp;
import app.dalvanix.ColorTransitionListener;
import app.dalvanix.ConverterFunction;
import app.dalvanix.DestroyAssistantOp;
import app.dalvanix.ManagerHolder;
import app.dalvanix.PagAnimationListener;
import app.dalvanix.PagFileConsumer;
import app.dalvanix.PanelRefreshRunnable;
import app.dalvanix.PanelAction;
import app.dalvanix.PanelActionRunnable;
import app.dalvanix.PanelAnimationTask;
import app.dalvanix.ActionDispatchConsumer;
import app.dalvanix.PanelCapabilities;
import app.dalvanix.PanelEventConsumer;
import app.dalvanix.PanelRefreshTask;
import app.dalvanix.ResumeAssistantOp;
import app.dalvanix.RoundOutlineProvider;
import app.dalvanix.DalvaNixGesture;
import app.dalvanix.DalvaNixManager;
import app.dalvanix.SubScreenHost;
import app.dalvanix.DalvaNixSwipeController;
import app.dalvanix.ViewAnimationListener;
import app.dalvanix.WidgetHolder;
import app.dalvanix.WidgetInfo;
import app.dalvanix.WidgetRefreshAction;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.assist.ContentAlphaTarget;

import blur.BlurController;

import app.anim.BusinessConfig;

import common.AnimationCallback;

import app.actionsheet.DispatchRunnable;
import app.actionsheet.DispatchTask;

import gesture.GestureDispatcher;
import gesture.GestureManager;

import com.xiaomi.subscreencenter.guide.DalvaNixGuideView;
import com.xiaomi.subscreencenter.view.BottomBarView;
import com.xiaomi.subscreencenter.view.TimeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import logger.FLLog;

import miuix.animation.Folme;
import miuix.animation.FolmeEase;
import miuix.animation.FolmeStyle;
import miuix.animation.ITouchStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.listener.TransitionListener;
import miuix.animation.property.ViewProperty;
import miuix.miuixbasewidget.widget.PageIndicator;

import app.observer.ScenarioHolder;
import app.observer.ScenarioStateRecorder;
import app.observer.SubScreenTrackManager;

import org.libpag.PAGFile;
import org.libpag.PAGView;

import app.device.AnimUtils;
import app.device.BgThread;
import app.device.FeatureFlags;
import app.device.ReflectUtils2;
import app.device.SettingObserver;
import app.device.SettingsStore;
import app.device.SubScreenDeviceConfig;

import subscreen.widget2.AppCard;
import subscreen.widget2.SubScreenWidget;
import subscreen.widget2.WidgetDefaults;
import subscreen.widget2.WidgetHostRegistry;
import subscreen.widget2.ItemsCallback;
import subscreen.widget2.NotificationMamlWidget;

public class DalvaNixPanel extends FrameLayout implements ItemsCallback, PanelCapabilities {
    private static final String TAG = "DalvaNixPanel";
    /**
     * Bit flags that onConfigurationChanged ORs into its change mask; describeConfigChanges turns
     * them into names and prints any leftover bits in hex.
     */
    private static final int CONFIG_CHANGED_BLUR = 1;
    private static final int CONFIG_CHANGED_LOCAL = 2;
    /**
     * Assigned 0 in the static initializer below rather than inline.
     */
    public static final int DEFAULT_STATE;
    public static final int DEBUG = 0;
    public boolean isAssistantEnabled;
    public boolean isAodMode;
    /**
     * Dark-color mask last given to applyDarkMode: bit 2 for the time view, bit 4 for the page
     * indicator and bit 8 for the bottom bar. The constructor sets it to -1, so every bit starts
     * set.
     */
    public int configFlags;
    /**
     * 0 means idle; any other value is the type of the PanelAction in progress, and while it is
     * nonzero enqueueOp queues new operations instead of running them.
     */
    public int currentState;
    /**
     * Middle-slot widget last handled by onUserSelectedWidgetChanged; a differing value, or a
     * forced call, refreshes demo and time visibility.
     */
    public SubScreenWidget lastUserWidget;
    /**
     * Only updateCurrentWidget writes this, and it also keeps the manager's display index in step
     * with it.
     */
    public SubScreenWidget currentWidget;
    /**
     * updateDarkState compares the middle widget and AOD mode with these two fields and samples
     * again only when one of them has changed.
     */
    public SubScreenWidget lastDarkWidget;
    public boolean lastDarkAodMode;
    /**
     * Holds the change mask from onConfigurationChanged while the assistant is disabled. Each such
     * change replaces the value rather than adding bits to it.
     */
    public int pendingConfigChanges;
    /**
     * updateRoundCorner rounds the corners while any of the pin, card or card-switch flags is
     * true.
     */
    public boolean isPinShown;
    public boolean isCardShown;
    public boolean isCardSwitching;
    public boolean isRoundCorner;
    /**
     * Guards showPageIndicator and hidePageIndicator so that a repeated request starts no second
     * alpha animation.
     */
    public boolean isIndicatorShown;
    public boolean isTimeShown;
    /**
     * Read by setAssistantVisibleImpl and startPinCardEnterAnimation to tell whether the panel is
     * open.
     */
    public boolean isPanelShown;
    /** Lets the swipe controller take a gesture while the panel's own gesture is running. */
    public boolean forceGesture;
    /**
     * Position in allWidgets of the card in the middle slot. switchWidget reads it, so it must be
     * a valid index whenever the list is not empty.
     */
    public int currentIndex;
    /**
     * Slot 1 is the visible card; updateDarkState, onUserSelectedWidgetChanged and
     * createWidgetAt's animation path treat that index specially.
     */
    public final ArrayList widgetLayouts = new ArrayList<>(3);
    /**
     * FIFO of operations waiting for currentState to return to 0. enqueueOp prunes it and appends
     * at the tail, and updateState takes from the head.
     */
    public final ArrayList pendingOps = new ArrayList<>();
    /**
     * Two-entry scratch array that applyBlur overwrites on each call with the interpolated
     * gradient start colors.
     */
    public final int[] tmpLocation = new int[2];
    public boolean isDemoVisible = true;
    public List allWidgets;
    /**
     * Both lists start as the same empty list, so canActivate returns false and switchWidget takes
     * its empty branch until allWidgets is replaced.
     */
    public List previousWidgets = allWidgets = Collections.EMPTY_LIST;
    /**
     * These runnables are single instances so that removeCallbacks can cancel an earlier post of
     * the same task before a new one is scheduled.
     */
    public final PanelActionRunnable darkUpdateRunnable = new PanelActionRunnable(this, 1);
    public final PanelActionRunnable delayedHideTask = new PanelActionRunnable(this, 2);
    /**
     * Kept in a field because destroy has to find this same instance in the observer's listener
     * set to remove it.
     */
    public final PanelEventConsumer highTextContrastListener = new PanelEventConsumer(this, 0);
    public final PanelActionRunnable pageIndicatorHideTask = new PanelActionRunnable(this, 3);
    public Context context;
    public final Handler mainHandler;
    public final SubScreenTrackManager themeHelper;
    public final DalvaNixManager assistantManager;
    public final GestureDispatcher gestureDispatcher;
    public final GestureManager taskScheduler;
    public final HashSet observedIds;
    public Locale currentLocale;
    public int blurState;
    /**
     * Used as the off-screen offset: the panel and its content start translated up by this much,
     * and card slide animations travel it plus cardGap.
     */
    public final int screenHeight;
    public final int cardGap;
    public final int cardMargin;
    public final int colorBgLight;
    public final int colorBgLightAlt;
    public final int colorTextLight;
    public final int colorTextLightAlt;
    public final int colorTimeDark;
    public final int colorTimeLight;
    public final int colorIndicator;
    /**
     * Blur radius at progress 1; applyBlur scales it linearly by the progress.
     */
    public final int maxBlurRadius;
    public final int cardRadius;
    public final int colorBgNormal;
    public final int colorTextNormal;
    public final int colorBgHighlight;
    public final int colorTextHighlight;
    /**
     * applyBlur reads entries 0 and 1 of the start array, so the resource must hold at least two
     * colors.
     */
    public final int[] blurStartColors;
    public final int[] blurEndColors;
    public final RelativeLayout contentLayout;
    public final FrameLayout widgetContainer;
    public final View demoView;
    public final PageIndicator pageIndicator;
    public final BottomBarView bottomBar;
    public final ITouchStyle bottomBarTouchStyle;
    public final TimeView timeView;
    public final View cardContainer;
    public final DalvaNixGesture gestureHandler;
    public final DalvaNixSwipeController displayListener;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Inflation constructor; it passes a style of 0 to the three-argument form.
     */
    public DalvaNixPanel(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    /**
     * Builds the whole view tree, reads sizes and colors once into final fields, sets up the three
     * widget slots and registers the gesture handlers. The context must resolve to an activity
     * that implements SubScreenHost, or the cast below throws.
     */
    public DalvaNixPanel(Context appContext, AttributeSet set, int defStyle) {
        super(appContext, set, 0);
        context = appContext;
        mainHandler = new Handler(Looper.getMainLooper());
        themeHelper = ScenarioHolder.recognizer;
        Handler handler = DalvaNixManager.mainHandler;
        assistantManager = ManagerHolder.manager;
        this.gestureDispatcher = ((SubScreenHost) AnimUtils.getActivity(appContext)).getStateHolder();
        taskScheduler = SubScreenCenterApp.instance.gameModeManager;
        observedIds = new HashSet<>();
        Configuration configuration = appContext.getResources().getConfiguration();
        currentLocale = configuration.getLocales().get(0);
        // The blur mode is read through reflection from a "blur" field on Configuration, with -1
        // when no value comes back; onConfigurationChanged repeats the same read to spot changes.
        blurState = (Integer) ReflectUtils2.getFieldValue(configuration.getClass(), configuration, "blur", int.class).orElse(-1);
        LayoutInflater.from(appContext).inflate(2131558695, this);
        Point screenSize = SubScreenDeviceConfig.screenSize;
        screenHeight = screenSize.y;
        // The side view's width is set to the device's side inset, and the header height is worked
        // out from the width that is left.
        int sideInset = SubScreenDeviceConfig.screenState;
        View sideView = findViewById(2131361968);
        ViewGroup.LayoutParams layoutParams = sideView.getLayoutParams();
        layoutParams.width = sideInset;
        sideView.setLayoutParams(layoutParams);
        float remainingWidth = screenSize.x - sideInset;
        // Header height is a resource fraction of the width left after the inset; for a width of
        // 600, an inset of 100 and a fraction of 0.5 it is (600 − 100) × 0.5 = 250 px.
        int headerHeight = (int) (getResources().getFloat(2131165273) * remainingWidth);
        View headerView = findViewById(2131361930);
        ViewGroup.LayoutParams headerParams = headerView.getLayoutParams();
        headerParams.height = headerHeight;
        headerView.setLayoutParams(headerParams);
        cardGap = getResources().getDimensionPixelSize(2131165290);
        cardMargin = getResources().getDimensionPixelSize(2131165287);
        colorBgLight = getColorRes(2131101915);
        colorBgLightAlt = getColorRes(2131101917);
        colorTextLight = getColorRes(2131101914);
        colorTextLightAlt = getColorRes(2131101916);
        colorTimeDark = getColorRes(2131099679);
        colorTimeLight = getColorRes(2131099680);
        colorIndicator = getColorRes(2131099677);
        maxBlurRadius = getResources().getDimensionPixelSize(2131165282);
        cardRadius = getResources().getDimensionPixelSize(2131165283);
        colorBgNormal = getColorRes(2131099684);
        colorTextNormal = getColorRes(2131099682);
        colorBgHighlight = getColorRes(2131099683);
        colorTextHighlight = getColorRes(2131099681);
        // The panel itself blurs what lies behind it, and setBackgroundBlurProgress(0) just below
        // starts it at radius 0.
        BlurController.setBackgroundBlurMode(this, 1);
        BlurController.setBlendMode(this, 1);
        Resources resources = getResources();
        blurStartColors = resources.getIntArray(2130903058);
        blurEndColors = resources.getIntArray(2130903059);
        setBackgroundBlurProgress(0.0F);
        contentLayout = (RelativeLayout) findViewById(2131361928);
        // The content layout and the panel are both moved one screen height up, so neither is seen
        // until a gesture or the pin animation brings it down.
        contentLayout.setTranslationY(-screenHeight);
        widgetContainer = (FrameLayout) findViewById(2131361927);
        setTranslationY(-screenHeight);
        this.demoView = findViewById(2131361929);
        pageIndicator = (PageIndicator) findViewById(2131362366);
        bottomBar = (BottomBarView) findViewById(2131361955);
        // Touch feedback on the bottom bar without the default press scaling.
        bottomBarTouchStyle = Folme.use(bottomBar).touch().setNoScale(true);
        // Deferred to the next animation frame, so it runs after this constructor has returned and
        // layout has been scheduled.
        postOnAnimation(new PanelActionRunnable(this, 4));
        timeView = (TimeView) findViewById(2131362578);
        cardContainer = findViewById(2131362581);
        // The card container clips to a rounded outline drawn by its own outline provider.
        cardContainer.setClipToOutline(true);
        cardContainer.setOutlineProvider(new RoundOutlineProvider(this, 1));
        // Three slots: previous, current and next widget
        for (int slot = 0; slot < 3; slot++) {
            FrameLayout layout = new FrameLayout(context);
            layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            widgetContainer.addView(layout);
            this.widgetLayouts.add(new WidgetHolder(this, layout));
        }
        // Both handlers are added to the activity-wide dispatcher in this order; the swipe
        // controller uses forceGesture to take a gesture while the panel's own one is running.
        gestureHandler = new DalvaNixGesture(this, context);
        GestureDispatcher dispatcher = this.gestureDispatcher;
        dispatcher.addHandler(gestureHandler);
        displayListener = new DalvaNixSwipeController(this, context);
        dispatcher.addHandler(displayListener);
        // configFlags is still 0 here, so -1 differs in every bit and forces the indicator, bottom
        // bar and time colors to be applied once at startup.
        applyDarkMode(-1);
        contentLayout.setOutlineProvider(new RoundOutlineProvider(this, 0));
        contentLayout.setClipToOutline(true);
        // Registered with the settings store; destroy removes this listener and drops the observer
        // when it was the last one.
        FeatureFlags.store.observe(SettingsStore.HIGH_TEXT_CONTRAST_ENABLED, highTextContrastListener);
    }

    /**
     * Animates the middle slot from oldView to newView. Type 1 slides the new card down from
     * above, 2 slides it up from below, 3 fades it in, 4 plays a PAG file loaded on a background
     * thread, and 5 shrinks and fades the old card before the new one drops in. Any other value,
     * type 0, a disabled assistant or a missing old view (except for type 4) shows the new view at
     * once. finishTask runs at the end of each path.
     */
    public static void startCardSwitchAnimation(DalvaNixPanel panel, SubScreenWidget oldWidget, int animType, View oldView, View newView, AppCard appCard, ActionDispatchConsumer callback) {
        // Keeping corners rounded and the time hidden while both cards move; the finish step
        // clears the flag again.
        panel.isCardSwitching = true;
        panel.updateRoundCorner();
        if (oldWidget != null) {
            oldWidget.setRounded(true);
        }
        panel.setTimeVisible(false);
        // Paired with the endAsyncSection in finishCardSwitchAnimation, which uses the same name
        // and cookie 0.
        Trace.beginAsyncSection("cardSwitchAnimation", 0);
        ActionTask finishTask = new ActionTask(panel, oldWidget, appCard, callback, 1);
        if (animType != 0 && panel.isAssistantEnabled && (oldView != null || animType == 4)) {
            if (animType == 1) {
                AnimState enterState = new AnimState();
                AnimConfig[] enterConfigs = new AnimConfig[1];
                TransitionListener[] enterListeners = new TransitionListener[1];
                int screenHeight = panel.screenHeight;
                int cardGap = panel.cardGap;
                // With a screen height of 1000 and a gap of 40 the offset is 1040: the new card
                // moves from -1040 to 0 while the old one moves from 0 to 1040, so the two stay
                // one gap apart.
                int offset = screenHeight + cardGap;
                enterState.addWithInit("Y-new", -screenHeight - cardGap, 0);
                enterState.addWithInit("Y-old", 0, offset);
                FolmeStyle enterFolme = Folme.useValue("cardEnterAnimation").setFlags(1L);
                AnimConfig enterConfig = new AnimConfig();
                enterListeners[0] = new CardTransitionListener(newView, oldView, finishTask, offset, 0);
                enterConfigs[0] = enterConfig.addListeners(enterListeners);
                enterFolme.to(enterState, enterConfigs);
                return;
            }
            if (animType == 2) {
                AnimState exitState = new AnimState();
                AnimConfig[] exitConfigs = new AnimConfig[1];
                TransitionListener[] exitListeners = new TransitionListener[1];
                int screenHeight = panel.screenHeight;
                int cardGap = panel.cardGap;
                // Mirror of type 1: the new card rises from 1040 to 0 and the old one leaves
                // upward to -1040, using the same example numbers.
                int offset2 = -screenHeight - cardGap;
                exitState.addWithInit("Y-new", screenHeight + cardGap, 0);
                exitState.addWithInit("Y-old", 0, offset2);
                FolmeStyle exitFolme = Folme.useValue("cardExitAnimation").setFlags(1L);
                AnimConfig exitConfig = new AnimConfig();
                exitListeners[0] = new CardTransitionListener(newView, oldView, finishTask, offset2, 1);
                exitConfigs[0] = exitConfig.addListeners(exitListeners);
                exitFolme.to(exitState, exitConfigs);
                return;
            }
            if (animType == 3) {
                // createWidgetAt has set newView's alpha to 0 before posting this, so this case
                // fades it from 0 to 1.
                Folme.use(newView).to(ViewProperty.ALPHA, Float.valueOf(1.0F), new AnimConfig().setEase(FolmeEase.spring(1.0F, 0.35F)).addListeners(new ViewAnimationListener(finishTask, newView)));
                return;
            }
            if (animType == 4) {
                PagFileConsumer pagConsumer = new PagFileConsumer(panel, oldView, newView, finishTask);
                // The PAG composition is loaded off the main thread, and pagConsumer takes over
                // both views and the finish task.
                BgThread.getExecutor().execute(new DispatchTask(panel, 9, pagConsumer));
                return;
            }
            if (animType == 5) {
                FLLog.w(TAG, "Pin card exit animation start");
                // Clears the content background so the old card can shrink to 0.9 scale and fade
                // out over what lies behind.
                panel.contentLayout.setBackgroundColor(0);
                Folme.use(oldView).to(ViewProperty.SCALE_X, Float.valueOf(0.9F), ViewProperty.SCALE_Y, Float.valueOf(0.9F), new AnimConfig().setEase(FolmeEase.spring(0.95F, 0.45F)));
                Folme.use(oldView).to(ViewProperty.AUTO_ALPHA, Float.valueOf(0.0F), new AnimConfig().setEase(FolmeEase.spring(1.0F, 0.3F)));
                newView.setAlpha(1.0F);
                // The new card starts one screen height above and, after a 230 ms delay, springs
                // down to 0, then the listener runs finishTask.
                newView.setTranslationY(-panel.screenHeight);
                Folme.use(newView).to(ViewProperty.TRANSLATION_Y, Integer.valueOf(0), new AnimConfig().setEase(FolmeEase.spring(0.95F, 0.4F)).setDelay(230L).addListeners(new ViewAnimationListener(newView, finishTask)));
                return;
            }
            // Fallback for an unknown type when the animation conditions hold: the new view is
            // shown in place with no motion.
            newView.setAlpha(1.0F);
            newView.setTranslationY(0.0F);
            finishTask.run();
            return;
        }
        newView.setAlpha(1.0F);
        newView.setTranslationY(0.0F);
        finishTask.run();
    }

    /**
     * End of a card switch: corners go back to depending only on the pin and card flags, the
     * replaced widget is released only now that its view is off screen, and time visibility
     * follows the new card's own setting.
     */
    public static void finishCardSwitchAnimation(DalvaNixPanel panel, SubScreenWidget oldWidget, AppCard appCard, ActionDispatchConsumer callback) {
        panel.isCardSwitching = false;
        panel.updateRoundCorner();
        if (oldWidget != null) {
            oldWidget.release();
        }
        if (appCard != null) {
            panel.setTimeVisible(appCard.isShowTimeTip());
        }
        // The completion consumer receives FALSE on this path, the same value createWidgetAt
        // passes when no rebind was needed.
        callback.accept(Boolean.FALSE);
        Trace.endAsyncSection("cardSwitchAnimation", 0);
    }

    /**
     * Ends the pin PAG animation. When isSinOut is true (the panel was closed when the animation
     * began) it sets blur to full, finishes the opening gesture and, outside the guide view,
     * registers a task with the scheduler at priority 3, which destroy unregisters. In all cases
     * the PAG view is removed, the demo view's render effect is cleared and the callback runs.
     */
    public static void finishPagAnimation(DalvaNixPanel panel, boolean isSinOut, ViewGroup panelInfo, PAGView pagView, ActionTask callback) {
        if (isSinOut) {
            panel.setBackgroundBlurProgress(1.0F);
            panel.gestureHandler.finishGesture(true);
            if (!(panel instanceof DalvaNixGuideView)) {
                PanelActionRunnable runnable = new PanelActionRunnable(panel, 6);
                panel.taskScheduler.registerPriority(runnable, 3);
            }
        }
        panelInfo.removeView(pagView);
        panel.demoView.setRenderEffect(null);
        callback.run();
    }

    /**
     * Plays the pin card entry. If the panel is closed it is first opened without animation: time
     * hidden, a gesture started, content moved to 0 and the shadow view made transparent. A PAG
     * overlay is then added over remoteView, blur is animated in, and remoteView's content is
     * revealed in delayed steps. remoteView must implement ContentAlphaTarget, or the cast below
     * throws.
     */
    public static void startPinCardEnterAnimation(DalvaNixPanel panel, View shadowEffect, View remoteView, ActionTask onStartRunnable, PAGFile viewParams) {
        boolean isPanelShown = panel.isPanelShown;
        boolean isSinIn = !isPanelShown;
        if (!isPanelShown) {
            panel.setTimeShown(false, false);
            panel.gestureHandler.panel.observedIds.forEach(new BooleanActionConsumer(3, true));
            panel.gestureHandler.startGesture(false);
            RelativeLayout contentLayout = panel.contentLayout;
            contentLayout.setTranslationY(0.0F);
            if (shadowEffect != null) {
                contentLayout.setBackgroundColor(0);
                shadowEffect.setAlpha(0.0F);
            }
            // With only one widget the demo placeholder is hidden straight away rather than
            // waiting for a later selection update.
            if (panel.allWidgets.size() == 1) {
                panel.setDemoVisible(false);
            }
        }
        FLLog.w(TAG, "Pin card enter animation start " + isSinIn);
        ViewGroup parent = (ViewGroup) remoteView.getParent();
        PAGView pagView = new PAGView(panel.context);
        pagView.setComposition(viewParams);
        // The composition plays once; its end, or the three-second fallback below, passes
        // finishTask to animCallback.
        pagView.setRepeatCount(1);
        parent.addView(pagView, new ViewGroup.LayoutParams(-1, -1));
        PanelRefreshRunnable finishTask = new PanelRefreshRunnable(panel, isSinIn, parent, pagView, onStartRunnable);
        AnimationCallback animCallback = new AnimationCallback();
        animCallback.kind = 2;
        animCallback.payload = finishTask;
        pagView.addListener(new PagAnimationListener(animCallback));
        pagView.play();
        ScenarioStateRecorder.INSTANCE.recordScenarioState(416L, true);
        Handler mainHandler = panel.mainHandler;
        // Fallback in case the PAG animation never reports its end
        mainHandler.postDelayed(new DispatchRunnable(animCallback, 14), 3000L);
        // Blur ramps from 0 to 1 over 330 ms with a sine-out ease; the listener is given isSinIn
        // and the shadow view.
        AnimState animState = new AnimState();
        animState.addWithInit("background-blur", 0.0F, 1.0F);
        Folme.use(panel).to(animState, new AnimConfig[]{new AnimConfig().setEase(FolmeEase.sinOut(330L)).addListeners(new BackgroundBlurListener(panel, isSinIn, shadowEffect))});
        ContentAlphaTarget contentAlphaTarget = (ContentAlphaTarget) remoteView;
        // The card's content starts invisible, and the two posts at 100 ms and 300 ms act on
        // remoteView afterwards, the second also given animCallback.
        contentAlphaTarget.setContentAlpha(0.0F);
        mainHandler.postDelayed(new DispatchTask(panel, 10, remoteView), 100L);
        mainHandler.postDelayed(new ActionTask(panel, remoteView, contentAlphaTarget, animCallback, 2), 300L);
    }

    /**
     * Static bridges so that helper classes can reach these private members.
     */
    public static void applyTimeVisible(DalvaNixPanel panel, boolean visible) {
        panel.setTimeVisible(visible);
    }

    public static void applyAssistantVisible(DalvaNixPanel dalvaNixPanel, boolean visible) {
        dalvaNixPanel.setAssistantVisibleImpl(visible);
    }

    public static void applyBlurProgress(DalvaNixPanel dalvaNixPanel, float progress) {
        dalvaNixPanel.setBackgroundBlurProgress(progress);
    }

    /**
     * Turns a change mask into readable text for logging: 3 gives "CONFIG_CHANGED_BLUR |
     * CONFIG_CHANGED_LOCAL", 0x12 gives "CONFIG_CHANGED_LOCAL | 10", and 0 gives an empty string.
     */
    public static String describeConfigChanges(int changedConfig) {
        ArrayList parts = new ArrayList<>();
        if ((changedConfig & CONFIG_CHANGED_BLUR) != 0) {
            changedConfig &= ~CONFIG_CHANGED_BLUR;
            parts.add("CONFIG_CHANGED_BLUR");
        }
        if ((changedConfig & CONFIG_CHANGED_LOCAL) != 0) {
            changedConfig &= ~CONFIG_CHANGED_LOCAL;
            parts.add("CONFIG_CHANGED_LOCAL");
        }
        if (changedConfig != 0) {
            parts.add(Integer.toHexString(changedConfig));
        }
        return String.join(" | ", parts);
    }

    // Drives the gesture handler with a synthetic down/up sequence to reach the requested state.
    private void setAssistantVisibleImpl(boolean visible) {
        // If the panel is already in the requested state and no gesture is running, the only work
        // is to reset currentState to 0, which lets updateState start the next queued operation.
        DalvaNixGesture gesture = gestureHandler;
        int previousMode = gesture.state;
        boolean isPanelShown = gesture.panel.isPanelShown;
        if (isPanelShown == visible) {
            FLLog.w("ServiceAssistantGesture", "State is same, show = " + visible + ", gesture processing " + gesture.gestureActive + ", gesture state is " + previousMode);
            if (!gesture.gestureActive) {
                updateState(0);
                return;
            }
        } else {
            FLLog.w("ServiceAssistantGesture", "State is not same, old = " + isPanelShown + ", new = " + visible + ", gesture processing " + gesture.gestureActive + ", gesture state is " + previousMode);
        }
        // Marks a synthetic gesture for the rest of this method; it is cleared again before
        // returning.
        gesture.hasPendingStart = true;
        // A gesture already running is frozen in state 2, and its current offset is saved as the
        // committed value before the synthetic sequence starts.
        if (gesture.gestureActive) {
            gesture.setState(2);
            gesture.committedValue = gesture.offset;
            FLLog.w("ServiceAssistantGesture", "last offset = " + gesture.offset);
        }
        int direction = visible ? 1 : -1;
        // When the panel is already in the requested state, gesture handling is disabled for the
        // synthetic sequence so that it does not move the panel.
        gesture.gestureDisabled = isPanelShown == visible;
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();
        // Direction becomes the event's x and y, +1 to show and -1 to hide, while the stored down
        // coordinates are reset to 0.
        float position = direction;
        MotionEvent downEvent = MotionEvent.obtain(downTime, eventTime, 0, position, position, 0);
        gesture.downRawX = 0.0F;
        gesture.downRawY = 0.0F;
        gesture.downX = 0.0F;
        gesture.downY = 0.0F;
        gesture.lastEvent = MotionEvent.obtain(downEvent);
        gesture.shouldHandle(downEvent);
        gesture.onGestureDown();
        gesture.shouldBeginGesture(downEvent);
        // Steps the handler through down, begin, a performed move of zero distance and up, then
        // back to state 0.
        gesture.isDown = false;
        gesture.setState(1);
        gesture.onGesturePerformed(downEvent, 0.0F, 0.0F);
        MotionEvent upEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 1, position, position, 0);
        gesture.onGestureUp();
        gesture.setState(0);
        gesture.hasPendingStart = false;
        gesture.gestureDisabled = false;
        // Both obtained events are recycled here; the copy stored in gesture.lastEvent is a
        // separate obtain and is kept.
        downEvent.recycle();
        upEvent.recycle();
    }

    /**
     * Uses the same progress for both the blur radius and the gradient colors.
     */
    private void setBackgroundBlurProgress(float transformValue) {
        applyBlur(transformValue, transformValue);
    }

    /**
     * Does nothing when the visibility is already correct; otherwise switches between VISIBLE and
     * GONE.
     */
    private void setDemoVisible(boolean visible) {
        if (isDemoVisible == visible) {
            return;
        }
        isDemoVisible = visible;
        View demoView = this.demoView;
        if (visible) {
            demoView.setVisibility(View.VISIBLE);
            return;
        }
        demoView.setVisibility(View.GONE);
    }

    /**
     * Animated form of setTimeShown, so it has an effect only when the visibility changes.
     */
    private void setTimeVisible(boolean visible) {
        setTimeShown(visible, true);
    }

    /**
     * Cancels any scheduled hide first, so that a queued hide cannot undo this show.
     */
    public final void showPageIndicator() {
        FLLog.w(TAG, "Request show page indicator " + isIndicatorShown);
        mainHandler.removeCallbacks(pageIndicatorHideTask);
        if (isIndicatorShown) {
            return;
        }
        isIndicatorShown = true;
        Folme.use(pageIndicator).to(ViewProperty.ALPHA, Float.valueOf(1.0F), new AnimConfig().setEase(FolmeEase.spring(1.0F, 0.25F)));
    }

    /**
     * Corners are rounded while a card or pin is shown or a switch is running. On a change the
     * content outline is invalidated so the outline provider is asked again, and the new flag is
     * passed to the filtered slot items.
     */
    public final void updateRoundCorner() {
        boolean target;
        if (!isCardShown && !isPinShown && !isCardSwitching) {
            target = false;
        } else {
            target = true;
        }
        if (isRoundCorner == target) {
            return;
        }
        FLLog.w(TAG, "update round corner state, new state = " + target);
        isRoundCorner = target;
        contentLayout.invalidateOutline();
        widgetLayouts.stream().map(new ConverterFunction(1)).filter(new ArgTypePredicate(4)).forEach(new BooleanActionConsumer(1, target));
    }

    /**
     * Only acts on a real change. When the state goes back to 0, the head of pendingOps is taken,
     * currentState is set to its type at once (so operations arriving before it runs are queued)
     * and it is posted to the main handler. For example, from state 3 with a queue holding an
     * operation of type 5, state becomes 5 and that operation is posted.
     */
    public final void updateState(int newState) {
        if (currentState != newState) {
            FLLog.w(TAG, "updateState: newState = " + newState + ", oldState = " + currentState);
            currentState = newState;
            if (newState == 0) {
                ArrayList pendingOps = this.pendingOps;
                if (!pendingOps.isEmpty()) {
                    PanelAction top = (PanelAction) pendingOps.remove(0);
                    if (top != null) {
                        int nextState = top.getType();
                        FLLog.w(TAG, "updateState-execute: newState = " + nextState + ", oldState = " + currentState);
                        currentState = nextState;
                        DispatchRunnable runnable = new DispatchRunnable(top, 13);
                        mainHandler.post(runnable);
                    }
                }
            }
        }
    }

    /**
     * The clock ticks only while the assistant is enabled and the panel is VISIBLE.
     */
    public final void updateTimeTickEnable() {
        timeView.setTimeTickEnable(isAssistantEnabled && getVisibility() == 0);
    }

    /**
     * Bit 2 of configFlags selects the dark variant. With blur mode 1 the card container is
     * transparent and blurred with cardRadius as the blur radius, and the time uses gradient
     * blending. Otherwise solid colors are used and each blend and blur setting is cleared with
     * empty arrays and 0.
     */
    public final void updateTimeColors() {
        boolean isDark = blurState == 1;
        boolean dark;
        if ((configFlags & 2) != 0) {
            dark = true;
        } else {
            dark = false;
        }
        if (isDark) {
            cardContainer.setBackgroundColor(0);
            timeView.setTextColor(dark ? colorTimeDark : colorTimeLight);
            Resources resources = getResources();
            BlurController.setBlendMode(timeView, dark ? 3 : 0);
            BlurController.setBlendColors(timeView, resources.getIntArray(R.array.gradients_time_start_light), resources.getIntArray(R.array.gradients_time_end_light));
            BlurController.setBlendMode(cardContainer, 1);
            BlurController.setBackgroundBlurMode(cardContainer, 1);
            BlurController.setBlendColors(cardContainer, resources.getIntArray(R.array.gradients_card_start_light), resources.getIntArray(R.array.gradients_card_end_light));
            BlurController.setBlurRadius(cardContainer, cardRadius);
        } else {
            cardContainer.setBackgroundColor(dark ? colorBgHighlight : colorBgNormal);
            timeView.setTextColor(dark ? colorTextHighlight : colorTextNormal);
            BlurController.setBlendMode(timeView, 0);
            BlurController.setBlendColors(timeView, new int[0], new int[0]);
            BlurController.setBlendMode(cardContainer, 0);
            BlurController.setBackgroundBlurMode(cardContainer, 0);
            BlurController.setBlendColors(cardContainer, new int[0], new int[0]);
            BlurController.setBlurRadius(cardContainer, 0);
        }
    }

    /**
     * Turns a new widget list and selected index into queued operations. The panel is hidden when
     * the list is empty, when the index is below -1, or when the list shrank because the card that
     * was last and shown was removed. Otherwise it works out whether the new card should pop up.
     * It then updates the current widget and always queues a PanelRefreshTask.
     */
    @Override
    public final void onItemsChanged(List targetWidgets, int index) {
        FLLog.w(TAG, "onSubScreenWidgetChanged index = " + index + " size = " + targetWidgets.size() + ", widgets = " + targetWidgets);
        // A new list cancels any pending delayed hide, and the swipe controller is put in state 2
        // before the change is handled.
        mainHandler.removeCallbacks(delayedHideTask);
        displayListener.setState(2);
        boolean autoPopup = false;
        boolean hidePanel = targetWidgets.isEmpty() || index < -1;
        if (!hidePanel) {
            List oldWidgets = previousWidgets;
            SubScreenWidget current = currentWidget;
            // Example of the shrink case: the old list is [A,B,C] with C shown and the new list is
            // [A,B] with index 1. B is not C, C was at old index 2 (the last) and 1 is the new
            // last index, so the panel hides.
            if (current != null && targetWidgets.size() < oldWidgets.size() && index >= 0 && index < targetWidgets.size()) {
                int oldWidgetId = current.widgetId;
                FLLog.w(TAG, "oldWidgetId = " + oldWidgetId);
                if (oldWidgetId != ((SubScreenWidget) targetWidgets.get(index)).widgetId) {
                    int oldIdx = AnimUtils.indexOfId(oldWidgets, oldWidgetId);
                    FLLog.w(TAG, "oldWidgetIndex = " + oldIdx + ", oldWidgetsSize = " + oldWidgets.size());
                    if (oldIdx == oldWidgets.size() - 1 && index == targetWidgets.size() - 1) {
                        FLLog.w(TAG, "Hide assistant panel");
                        hidePanel = true;
                    }
                }
            }
        }
        if (hidePanel) {
            enqueueOp(new ChangeAssistantVisibleOp(this, false));
        } else {
            boolean shouldAutoPopup;
            // Popup rules for a valid index: a finger on the screen forces true; no media info
            // gives false; forcePopup gives true; a card already in the previous list, or a custom
            // card while the assistant is enabled, gives false; otherwise the card's own
            // shouldPopup decides.
            if (!targetWidgets.isEmpty() && index >= 0 && index < targetWidgets.size()) {
                if (!gestureHandler.fingerDown) {
                    SubScreenWidget appCard = (SubScreenWidget) targetWidgets.get(index);
                    AppCard appCardExt = appCard.getMediaInfo();
                    if (appCardExt == null) {
                        shouldAutoPopup = false;
                    } else if (!appCardExt.isForcePopup()) {
                        if (AnimUtils.containsId(previousWidgets, appCard.widgetId) || appCard.isCustomType() && isAssistantEnabled) {
                            shouldAutoPopup = false;
                        } else {
                            shouldAutoPopup = appCardExt.shouldPopup();
                        }
                    } else {
                        FLLog.w(TAG, "Widget " + appCard + " request forcePopup");
                        shouldAutoPopup = true;
                    }
                } else {
                    shouldAutoPopup = true;
                }
            } else {
                shouldAutoPopup = false;
            }
            FLLog.w(TAG, "shouldAutoPopup = " + shouldAutoPopup);
            // While a gesture runs the popup becomes a separate show operation; otherwise it is
            // carried into the refresh task as autoPopup.
            if (shouldAutoPopup && gestureHandler.gestureActive) {
                enqueueOp(new ChangeAssistantVisibleOp(this, true));
            } else {
                autoPopup = shouldAutoPopup;
            }
        }
        // Updated only after the popup check, because containsId above must compare against the
        // list from before this change.
        previousWidgets = targetWidgets;
        if (!targetWidgets.isEmpty() && index >= 0 && index < targetWidgets.size()) {
            updateCurrentWidget((SubScreenWidget) targetWidgets.get(index));
        } else {
            updateCurrentWidget(null);
            // An index past the end is clamped to the last card for the refresh task, although the
            // current widget is still set to null. An index of -1 with a non-empty list stays -1.
            if (!targetWidgets.isEmpty() && index >= targetWidgets.size()) {
                index = targetWidgets.size() - 1;
            }
        }
        enqueueOp(new PanelRefreshTask(this, targetWidgets, index, autoPopup));
    }

    public List<SubScreenWidget> getAllWidgets() {
        return allWidgets;
    }

    /**
     * Key under which destroy looks up this panel's listener set in the shared widget host
     * registry.
     */
    public int getWidgetSource() {
        return 2;
    }

    // Samples a downscaled snapshot of the current card to decide which overlays need dark colors.
    public final void updateDarkState() {
        // Works on the widget in the middle slot. With no widget, or in AOD mode, the mask is -1.
        // A mask already cached on the widget is reused; otherwise the card view is drawn at one
        // tenth size and its luminance sets the bits.
        ArrayList widgetLayouts = this.widgetLayouts;
        int darkMask = 1;
        SubScreenWidget appCard = ((WidgetHolder) widgetLayouts.get(1)).widget;
        if (appCard != lastDarkWidget || lastDarkAodMode != isAodMode) {
            int resid;
            if (appCard != null && !isAodMode) {
                if (appCard.getResId() == null) {
                    View cardView = appCard.view;
                    ArgbEvaluator evaluator = AnimUtils.ARGB_EVALUATOR;
                    Integer zero = 0;
                    Pair result;
                    if (cardView != null && cardView.getVisibility() == 0) {
                        Point screenSize = SubScreenDeviceConfig.screenSize;
                        // The snapshot is one tenth of the screen in each dimension, so a 1000 ×
                        // 500 screen gives a 100 × 50 bitmap, and the canvas scale fits the full
                        // view into it.
                        Bitmap bitmap = Bitmap.createBitmap((int) (screenSize.x * 0.1F), (int) (screenSize.y * 0.1F), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        canvas.scale(0.1F, 0.1F);
                        cardView.draw(canvas);
                        BusinessConfig curveLinear = AnimUtils.curveLinear;
                        int averageLuminanceLinear = AnimUtils.averageLuminance(bitmap, curveLinear);
                        // An average of 0, like an invisible view, yields FALSE and returns early
                        // without touching the cache fields, so the next call samples again.
                        if (averageLuminanceLinear == 0) {
                            result = Pair.create(Boolean.FALSE, zero);
                        } else {
                            // Bit 1 stays set only when the overall luminance is below its
                            // threshold. Bits 2, 4 and 8 are added when the time, indicator and
                            // bottom bar regions are darker than their thresholds; the bottom bar
                            // region is compared against the indicator region's threshold.
                            if (averageLuminanceLinear >= curveLinear.threshold) {
                                darkMask = 0;
                            }
                            BusinessConfig timeRegion = AnimUtils.timeRegion;
                            if (AnimUtils.averageLuminance(bitmap, timeRegion) < timeRegion.threshold) {
                                darkMask |= 2;
                            }
                            BusinessConfig indicatorRegion = AnimUtils.indicatorRegion;
                            int indicatorLuminance = AnimUtils.averageLuminance(bitmap, indicatorRegion);
                            int threshold = indicatorRegion.threshold;
                            if (indicatorLuminance < threshold) {
                                darkMask |= 4;
                            }
                            int mask = AnimUtils.averageLuminance(bitmap, AnimUtils.bottomBarRegion) < threshold ? darkMask | 8 : darkMask;
                            // Example: dark overall, dark time region, bright indicator and dark
                            // bottom bar give 1 | 2 | 8 = 11.
                            result = Pair.create(Boolean.TRUE, mask);
                        }
                    } else {
                        result = Pair.create(Boolean.FALSE, zero);
                    }
                    if (!(Boolean) result.first) {
                        return;
                    }
                    Integer second = (Integer) result.second;
                    resid = second;
                    // Stored on the widget so later calls for the same widget skip drawing and
                    // sampling.
                    appCard.resId = second;
                } else {
                    resid = appCard.getResId();
                }
            } else {
                resid = -1;
            }
            lastDarkWidget = appCard;
            lastDarkAodMode = isAodMode;
            FLLog.w(TAG, "darkView = " + resid);
            applyDarkMode(resid);
        }
    }

    /**
     * Fills one view slot with the widget at dataIndex. When needsRebind reports no change, the
     * slot is left alone and the consumer gets FALSE. Otherwise a fresh widget is created from the
     * request, attached and configured. For the middle slot the switch animation is posted, and
     * the old widget is handed to it instead of being released here. Other slots release the old
     * widget at once and report TRUE.
     */
    public final void createWidgetAt(int dataIndex, int viewSlotIndex, int gestureBias, int animType, Runnable onComplete) {
        WidgetHolder slot = (WidgetHolder) this.widgetLayouts.get(viewSlotIndex);
        SubScreenWidget newWidget = (SubScreenWidget) allWidgets.get(dataIndex);
        SubScreenWidget oldWidget = slot.widget;
        FLLog.w(TAG, "createWidgets: index=" + dataIndex + ", targetIndex=" + viewSlotIndex + "old = " + oldWidget + ", new = " + newWidget);
        ActionDispatchConsumer usePanelAnimation = new ActionDispatchConsumer(this, 0, onComplete);
        if (!AnimUtils.needsRebind(oldWidget, newWidget, gestureBias)) {
            usePanelAnimation.accept(Boolean.FALSE);
            return;
        }
        SubScreenWidget widget = SubScreenWidget.create(newWidget.request);
        widget.container = slot.container;
        widget.setRounded(isRoundCorner);
        // A fresh widget always has clipping turned on, and its outline is invalidated so the clip
        // takes effect.
        if (!widget.clipEnabled) {
            widget.clipEnabled = true;
            View widgetView = widget.view;
            if (widgetView != null) {
                widgetView.invalidateOutline();
            }
        }
        widget.attachView(context);
        NotificationMamlWidget layer = widget.getLayer();
        if (layer != null) {
            layer.assistantPanel = this;
        }
        Bundle args = widget.args;
        Boolean forceNonAod;
        Object value;
        // A Boolean "force_non_aod_state" in the widget's args overrides the panel's AOD mode; a
        // missing key or a value of another type keeps isAodMode.
        if (args != null && (value = args.get("force_non_aod_state")) != null && value instanceof Boolean) {
            forceNonAod = (Boolean) value;
        } else {
            forceNonAod = null;
        }
        widget.setAodMode(forceNonAod == null ? isAodMode : forceNonAod.booleanValue());
        // Only the middle slot of an open, enabled panel counts as visible when it is created;
        // side slots are not.
        if (viewSlotIndex == 1 && isAssistantEnabled && isPanelShown) {
            widget.exposeWay = "\u63a8\u9001";
            widget.onVisible();
        }
        slot.widget = widget;
        View view = widget.view;
        if (view != null && viewSlotIndex == 1) {
            View oldView = oldWidget != null ? oldWidget.view : null;
            // Hidden until the posted animation runs 150 ms later. Type 3 relies on this starting
            // alpha, and the other types set alpha to 1 themselves.
            view.setAlpha(0.0F);
            AppCard appCard = widget.getMediaInfo();
            PanelAnimationTask task = new PanelAnimationTask(this, oldWidget, animType, oldView, view, appCard, usePanelAnimation);
            mainHandler.postDelayed(task, 150L);
            return;
        }
        if (oldWidget != null) {
            oldWidget.release();
        }
        usePanelAnimation.accept(Boolean.TRUE);
    }

    /**
     * Runs the operation at once when idle, with currentState set to its type first so that work
     * started inside it is queued. Otherwise visibility, widget refresh and resume operations each
     * prune the queue through their own predicate, refresh tasks are merged, and the operation is
     * appended at the tail.
     */
    public final void enqueueOp(PanelAction op) {
        if (currentState == 0) {
            updateState(op.getType());
            op.execute();
            return;
        }
        FLLog.w(TAG, "enqueueOp " + op);
        boolean isVisibleOp = op instanceof ChangeAssistantVisibleOp;
        ArrayList pendingOps = this.pendingOps;
        if (isVisibleOp) {
            pendingOps.removeIf(new ArgTypePredicate(6));
        }
        if (op instanceof WidgetRefreshAction) {
            pendingOps.removeIf(new ArgTypePredicate(8));
        }
        if (op instanceof ResumeAssistantOp) {
            pendingOps.removeIf(new ArgTypePredicate(9));
        }
        if (op instanceof PanelRefreshTask) {
            PanelRefreshTask incoming = (PanelRefreshTask) op;
            // The incoming refresh task is given autoPopup true when any queued entry selected by
            // this filter maps to a match, whatever the incoming task's own value was.
            if (pendingOps.stream().filter(new ArgTypePredicate(10)).map(new ConverterFunction(3)).anyMatch(new ArgTypePredicate(11))) {
                FLLog.w(TAG, "Force set autoPopup to true");
                incoming.autoPopup = true;
            }
            PanelRefreshTask nearestRefresh = null;
            // Scans from the tail for the newest queued refresh task; the incoming pages are then
            // passed to a consumer built around it before matching entries are removed.
            for (int i = pendingOps.size() - 1; i >= 0; i--) {
                PanelAction item = (PanelAction) pendingOps.get(i);
                if (item instanceof PanelRefreshTask) {
                    nearestRefresh = (PanelRefreshTask) item;
                    break;
                }
            }
            if (nearestRefresh != null) {
                ActionConsumer2 mergeConsumer = new ActionConsumer2(nearestRefresh, 3);
                Iterable pages = incoming.pages;
                pages.forEach(mergeConsumer);
                FLLog.w(TAG, "Maybe widgets force changed, new widgets = " + pages);
            }
            pendingOps.removeIf(new ArgTypePredicate(12));
        }
        pendingOps.add(op);
    }

    /**
     * Compares the first locale and the reflected blur mode with the stored values. If the
     * assistant is enabled, a widget refresh is queued with the changes described as text, and a
     * resume operation is added when blur changed. If not, the mask is saved in
     * pendingConfigChanges. For example, a locale and blur change together give a mask of 3.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LocaleList locales = configuration.getLocales();
        int changedConfig = 0;
        Locale locale = locales.get(0);
        // A new locale resets the edit button's text, as it does not reload on its own.
        if (!locale.equals(currentLocale)) {
            currentLocale = locale;
            ((TextView) findViewById(R.id.subscreen_edit_button)).setText(R.string.empty_text);
            changedConfig = CONFIG_CHANGED_LOCAL;
        }
        Class[] primitiveTypes = ReflectUtils2.PRIMITIVE_TYPES;
        Integer blurValue = (Integer) ReflectUtils2.getFieldValue(configuration.getClass(), configuration, "blur", int.class).orElse(-1);
        int blur = blurValue;
        if (blurState != blur) {
            changedConfig |= CONFIG_CHANGED_BLUR;
            blurState = blur;
            FLLog.w(TAG, "new blur state = %d", blurValue);
        }
        if (changedConfig != 0) {
            if (isAssistantEnabled) {
                String reason = describeConfigChanges(changedConfig);
                displayListener.setState(2);
                enqueueOp(new WidgetRefreshAction(this, reason));
                if ((changedConfig & CONFIG_CHANGED_BLUR) != 0) {
                    enqueueOp(new ResumeAssistantOp(this));
                    return;
                }
            } else {
                pendingConfigChanges = changedConfig;
            }
        }
    }

    /**
     * Resolves a color with no theme, so theme attributes cannot affect the result.
     */
    public final int getColorRes(int colorId) {
        return getResources().getColor(colorId, null);
    }

    /**
     * Cancels any scheduled hide and fades the indicator out only if it is currently shown.
     */
    public final void hidePageIndicator() {
        FLLog.w(TAG, "Request hide page indicator " + isIndicatorShown);
        mainHandler.removeCallbacks(pageIndicatorHideTask);
        if (!isIndicatorShown) {
            return;
        }
        isIndicatorShown = false;
        Folme.use(pageIndicator).to(ViewProperty.ALPHA, Float.valueOf(0.0F), new AnimConfig().setEase(FolmeEase.spring(1.0F, 0.4F)));
    }

    /** A pull from the top edge may show the panel only while the assistant is on and has cards. */
    public final boolean canActivate() {
        return isAssistantEnabled && !allWidgets.isEmpty();
    }

    /** A push from the bottom edge may hide the panel unless a card switch is running. */
    public final boolean canDeactivate() {
        return !isCardSwitching;
    }

    /**
     * Hiding always goes through the queue, so it waits for any operation in progress.
     */
    public final void requestHidePanel(String why) {
        FLLog.w(TAG, "request hide panel, reason = " + why);
        enqueueOp(new ChangeAssistantVisibleOp(this, false));
    }

    /**
     * Does nothing when the target is the same object or has the same widgetId. Otherwise it
     * records the new widget and, while holding the manager's widget list lock, syncs the
     * manager's display index. A labeled break jumps past the rest of the sync to the final log.
     */
    public final void updateCurrentWidget(SubScreenWidget targetWidget) {
        SubScreenWidget currentWidget2 = currentWidget;
        if (currentWidget2 == targetWidget || currentWidget2 != null && targetWidget != null && currentWidget2.widgetId == targetWidget.widgetId) {
            return;
        }
        currentWidget = targetWidget;
        DalvaNixManager dalvaNixManager = this.assistantManager;
        Integer widgetId;
        if (targetWidget == null) {
            widgetId = null;
        } else {
            widgetId = targetWidget.widgetId;
        }
        FLLog.d("SmartAssistantManager", "onCurrentWidgetChanged: %s", widgetId);
        ArrayList widgetInfos = dalvaNixManager.widgets;
        update: {
            synchronized (widgetInfos) {
                // A null target resets the manager's newly-created marks and sets its display
                // index to -1.
                if (widgetId == null) {
                    dalvaNixManager.resetNewlyCreated();
                    dalvaNixManager.currentIndex = -1;
                } else if (!dalvaNixManager.startupDone) {
                    boolean inactive = !dalvaNixManager.active;
                    int i = 0;
                    // While active with no display index, a valid indexBeforeInactive is kept.
                    // Otherwise the matching position is saved there and the display stays at -1.
                    // For example, with three widgets, a stale value of 5 and the matching uid at
                    // 1, it becomes 1.
                    if (!inactive && dalvaNixManager.currentIndex == -1) {
                        int indexBeforeInactive = dalvaNixManager.indexBeforeInactive;
                        if (indexBeforeInactive >= 0 && indexBeforeInactive < dalvaNixManager.widgets.size()) {
                            FLLog.d("SmartAssistantManager", "Keeping mIndexBeforeInactive at %d", Integer.valueOf(dalvaNixManager.indexBeforeInactive));
                            break update;
                        }
                        for (int j = 0; j < dalvaNixManager.widgets.size(); j++) {
                            if (((WidgetInfo) dalvaNixManager.widgets.get(j)).uid == widgetId.intValue()) {
                                dalvaNixManager.indexBeforeInactive = j;
                                FLLog.d("SmartAssistantManager", "Updated mIndexBeforeInactive to %d (keeping display at -1)", Integer.valueOf(j));
                                break update;
                            }
                        }
                    }
                    // Normal path: the display index moves to the position of the matching uid,
                    // and indexBeforeInactive follows it only while the manager is active. If no
                    // uid matches, only a warning is logged.
                    for (; i < dalvaNixManager.widgets.size(); i++) {
                        if (((WidgetInfo) dalvaNixManager.widgets.get(i)).uid == widgetId.intValue()) {
                            int displayIndex = dalvaNixManager.currentIndex;
                            // Moving the display to another position clears the manager's newly-created
                            // marks first.
                            if (displayIndex >= 0 && displayIndex != i) {
                                dalvaNixManager.resetNewlyCreated();
                            }
                            dalvaNixManager.currentIndex = i;
                            if (dalvaNixManager.active) {
                                dalvaNixManager.indexBeforeInactive = i;
                                FLLog.d("SmartAssistantManager", "Updated mIndexBeforeInactive to %d", Integer.valueOf(i));
                            }
                            break update;
                        }
                    }
                    FLLog.w("SmartAssistantManager", "Widget ID not found: %d", widgetId);
                } else {
                    FLLog.d("SmartAssistantManager", "Ignoring widget change during Pin initialization");
                }
            }
        }
        FLLog.w(TAG, "maybeTargetWidgetChanged " + currentWidget);
    }

    /**
     * Reacts to the middle slot's current widget. The current widget is synced only when no queued
     * entry matches the predicate. Demo and time visibility are updated only when the widget
     * changed or isForce is set.
     */
    public final void onUserSelectedWidgetChanged(boolean isForce) {
        SubScreenWidget appCard = ((WidgetHolder) widgetLayouts.get(1)).widget;
        if (pendingOps.stream().noneMatch(new ArgTypePredicate(7))) {
            updateCurrentWidget(appCard);
        }
        if (lastUserWidget != appCard || isForce) {
            lastUserWidget = appCard;
            FLLog.w(TAG, "maybeUserSelectedWidgetChanged " + lastUserWidget);
            // No widget shows the demo placeholder and hides the time. A widget hides the
            // placeholder and, when it has media info, samples dark colors at once and applies the
            // card's time setting.
            if (appCard == null) {
                setTimeVisible(false);
                setDemoVisible(true);
                return;
            }
            setDemoVisible(false);
            AppCard appCard2 = appCard.getMediaInfo();
            if (appCard2 != null) {
                scheduleDarkUpdate(0L);
                setTimeVisible(appCard2.isShowTimeTip());
            }
        }
    }

    /**
     * Only bits that changed are acted on: bit 4 animates the page indicator's color over 500 ms,
     * bit 8 switches the bottom bar, and bit 2 reapplies time colors. configFlags is written first
     * because updateTimeColors reads it. Example: going from 1 to 11 changes bits 2 and 8 but not
     * bit 4.
     */
    public final void applyDarkMode(int mask) {
        int previous = configFlags;
        if (previous != mask) {
            configFlags = mask;
            AnimState state = new AnimState();
            state.addWithInit("bgColor", 0.0F, 1.0F);
            int flag = mask & 4;
            if (flag != (previous & 4)) {
                boolean dark = flag != 0;
                Folme.useValue(pageIndicator).to(state, new AnimConfig[]{new AnimConfig().addListeners(new ColorTransitionListener(0, this, dark)).setEase(FolmeEase.sinOut(500L))});
            }
            int flag2 = mask & 8;
            if (flag2 != (previous & 8)) {
                boolean dark = flag2 != 0;
                bottomBar.setDark(dark);
            }
            if ((mask & 2) != (previous & 2)) {
                updateTimeColors();
            }
        }
    }

    /**
     * Unregisters everything the panel set up: the priority-3 scheduler task, its listener entry
     * in the widget host registry (dropping an empty set), and the high-contrast listener, whose
     * observer is dropped and unregistered if it was the last listener. Teardown of the assistant
     * itself is queued, so it runs after any operation already in progress.
     */
    public final void destroy() {
        FLLog.w(TAG, "on destroy");
        taskScheduler.unregisterPriority(3);
        WidgetHostRegistry registry = WidgetDefaults.SHARED;
        int widgetSource = getWidgetSource();
        SparseArray listenersBySource = (SparseArray) registry.listenersBySource;
        Set set = (Set) listenersBySource.get(widgetSource);
        if (set != null) {
            set.remove(this);
            if (set.isEmpty()) {
                listenersBySource.remove(widgetSource);
            }
        }
        SettingsStore holder = FeatureFlags.store;
        HashMap observers = holder.observers;
        SettingObserver observer = (SettingObserver) observers.get("high_text_contrast_enabled");
        if (observer != null) {
            HashSet listeners = observer.listeners;
            PanelEventConsumer listener = highTextContrastListener;
            boolean removedLast;
            if (!listeners.contains(listener)) {
                removedLast = false;
            } else {
                listeners.remove(listener);
                removedLast = listeners.isEmpty();
            }
            if (removedLast) {
                FLLog.w("SubScreenSettingObserver", "Remove prop holder for " + "high_text_contrast_enabled");
                observers.remove("high_text_contrast_enabled");
                FLLog.w("SubScreenSettingObserver", "Unregister listener for " + "high_text_contrast_enabled");
                holder.resolver.unregisterContentObserver(observer);
            }
        }
        enqueueOp(new DestroyAssistantOp(this));
    }

    /**
     * Rebuilds the three slots around currentIndex; touchSlop and gesture are passed to
     * createWidgetAt as its rebind bias and animation type. The side slots are built with
     * animation type 0 and no callback, and the middle slot is built last with onComplete. A null
     * or empty list hands every holder to the consumer and runs onComplete at once.
     */
    public final void switchWidget(int touchSlop, int gesture, Runnable onComplete) {
        List allWidgets2 = this.allWidgets;
        ArrayList widgetLayouts2 = this.widgetLayouts;
        // Slot 0 holds the previous widget, slot 1 the current one, slot 2 the next one
        if (allWidgets2 != null && !allWidgets2.isEmpty()) {
            // With a single widget both side slots are emptied and index 0 goes in the middle,
            // whatever currentIndex holds.
            if (this.allWidgets.size() == 1) {
                ((WidgetHolder) widgetLayouts2.get(0)).recycle();
                createWidgetAt(0, 1, touchSlop, gesture, onComplete);
                ((WidgetHolder) widgetLayouts2.get(2)).recycle();
                return;
            }
            // Example with four widgets and currentIndex 3: slot 0 gets index 2, slot 2 is
            // recycled because 4 is past the end, and slot 1 gets index 3.
            int leftWidgetIndex = currentIndex - 1;
            if (leftWidgetIndex < 0) {
                ((WidgetHolder) widgetLayouts2.get(0)).recycle();
            } else {
                createWidgetAt(leftWidgetIndex, 0, touchSlop, 0, null);
            }
            int rightWidgetIndex = currentIndex + 1;
            if (rightWidgetIndex >= this.allWidgets.size()) {
                ((WidgetHolder) widgetLayouts2.get(2)).recycle();
            } else {
                createWidgetAt(rightWidgetIndex, 2, touchSlop, 0, null);
            }
            createWidgetAt(currentIndex, 1, touchSlop, gesture, onComplete);
            return;
        }
        widgetLayouts2.forEach(new ActionConsumer(3));
        onComplete.run();
    }

    /**
     * Cancels a pending update first so that only one is outstanding; a delay of 0 or less samples
     * synchronously on the calling thread.
     */
    public final void scheduleDarkUpdate(long delayMillis) {
        Handler mainHandler = this.mainHandler;
        PanelActionRunnable runnable = darkUpdateRunnable;
        mainHandler.removeCallbacks(runnable);
        if (delayMillis <= 0L) {
            updateDarkState();
            return;
        }
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * The radius is maxBlurRadius scaled by the blur progress and cut to an int, so a maximum of
     * 100 at progress 0.35 gives 35. Each gradient start color comes from evaluateColor given the
     * gradient progress, 0 and the configured color, and the end colors are passed unchanged.
     */
    public final void applyBlur(float blurProgress, float gradientBlurProgress) {
        BlurController.setBlurRadius(this, (int) (maxBlurRadius * blurProgress));
        int[] startColors = this.blurStartColors;
        int colorStart0 = AnimUtils.evaluateColor(gradientBlurProgress, 0, startColors[0]);
        int[] colors = tmpLocation;
        colors[0] = colorStart0;
        colors[1] = AnimUtils.evaluateColor(gradientBlurProgress, 0, startColors[1]);
        BlurController.setBlendColors(this, colors, blurEndColors);
    }

    /**
     * With animate set it acts only on a change and animates both the time and the card container.
     * With animate false it always snaps both to the target alpha, even when the stored state
     * already matches.
     */
    public final void setTimeShown(boolean isShown, boolean animate) {
        if (isTimeShown != isShown || !animate) {
            isTimeShown = isShown;
            if (animate) {
                Folme.use(timeView).to(new Object[]{ViewProperty.AUTO_ALPHA, Integer.valueOf(isShown ? 1 : 0)});
                Folme.use(cardContainer).to(new Object[]{ViewProperty.AUTO_ALPHA, Integer.valueOf(isShown ? 1 : 0)});
            } else {
                Folme.use(timeView).setTo(new Object[]{ViewProperty.AUTO_ALPHA, Integer.valueOf(isShown ? 1 : 0)});
                Folme.use(cardContainer).setTo(new Object[]{ViewProperty.AUTO_ALPHA, Integer.valueOf(isShown ? 1 : 0)});
            }
        }
    }
}
