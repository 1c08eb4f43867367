/*
 * Application object for a process that drives a second display and shares its state through
 * static holders. attachBaseContext runs first: it sets up file logging, records that display's
 * size, cutout inset and corner radius in the static device config, registers screen-state, user
 * and time-tick hooks, and builds gestureController. onCreate then relies on that controller: it
 * enables or disables components according to other packages' metadata, syncs each profile's
 * stored app list with the installed packages, restores assistant widgets and starts background
 * work. setAodState and setGameMode keep shared flags that startSubScreenHome and addListener
 * read; while game mode is on, home is never brought to front.
 */
package com.xiaomi.subscreencenter;

import app.recents.GestureImpl;

import app.callbacks.BaseApplication;

import app.dalvanix.ActionConsumer2;
import app.dalvanix.AssistantAppsSupplier;
import app.observer.ScenarioHolder;
import app.dalvanix.BooleanActionConsumer;
import app.dalvanix.ActionConsumer;
import app.dalvanix.AssistantAppsSupplier;
import app.dalvanix.ForegroundListener;
import app.dalvanix.DeviceProvisionedObserver;
import app.dalvanix.MiscTask;
import app.dalvanix.SharedStoreHolder;
import dalvanix.ScreenStateCallback;
import app.dalvanix.DalvaNixManager;
import app.dalvanix.VisibilityDispatcher;
import app.dalvanix.WidgetInfo;

import android.app.ActivityOptions;
import android.app.ActivityTaskManager;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.display.DisplayManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.os.UserManager;
import android.view.Display;
import android.view.IScreenStateListener;
import android.view.RoundedCorner;
import android.view.WindowManagerGlobal;
import android.window.RemoteTransition;

import app.screen.ContentChangeObserver;
import app.screen.GameListController;
import app.screen.SubScreenAodView;
import app.screen.SubScreenHolder;
import app.screen.DozeAlarmListener;
import app.screen.UpsideDownController;

import gesture.GestureManager;
import gesture.HomeLauncher;
import gesture.LauncherCallback;

import com.android.systemui.shared.recents.system.RemoteAnimationAdapterCompat;
import com.android.systemui.shared.system.RemoteTransitionCompat;
import com.xiaomi.subscreencenter.pin.PinReceiveActivity;
import com.xiaomi.subscreencenter.settings.SubScreenAppProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.assist.PinManager;
import app.assist.PinManagerHolder;

import logger.FLLog;
import logger.LoggerConfig;

import app.guide.ControllerHolder;
import app.guide.NotificationOpListener;
import app.guide.SettingsAppController;

import miui.process.ProcessManager;
import miui.util.HapticFeedbackUtil;

import miuix.autodensity.AutoDensityConfig;
import miuix.autodensity.j_2;

import app.device.AlarmScheduler;
import app.startup.TaskHandler;
import app.device.BgThread;
import app.device.ConfigHolder;
import app.device.FeatureFlags;
import app.device.FileUtils;
import app.device.ReflectUtils2;
import app.device.ScreenStateListener;
import app.device.SettingsStore;
import app.device.StateHolder;
import app.device.SubScreenDeviceConfig;

import taskstack.GestureConfig;
import taskstack.TaskStackLayoutStyle;

import app.receiver.PackageChangeReceiver;

import app.sync.SettingsConsumer;

import app.widget2.WidgetEntry;

import app.widget.util.DalvaNixUtils;

import app.observer.ScenarioHolder;
import app.observer.SubScreenTrackManager;

import app.actionsheet.DispatchRunnable;

/**
 * Only one instance is expected per process, and it is published through the static instance field
 * once onCreate runs.
 */
public class SubScreenCenterApp extends BaseApplication implements j_2 {
    /**
     * Null until onCreate assigns it; startSubScreenHome reads the launcher through this
     * reference, not through this.
     */
    public static SubScreenCenterApp instance;
    /**
     * Resolved at class load by calling the static getInstance reflectively with no arguments; it
     * is null when that lookup yields no value.
     */
    public static final ActivityTaskManager activityTaskManager = (ActivityTaskManager) ReflectUtils2.invokeMethod(ActivityTaskManager.class, null,
            "getInstance", new Class[0]).orElse(null);
    /**
     * Created in onCreate; setGameMode dereferences it, so game mode can only change after
     * onCreate.
     */
    public GestureManager gameModeManager;
    public SubScreenLauncher launcher;
    public GestureImpl gestureController;
    /**
     * Last value passed to setAodState; addListener replays it to listeners that register later.
     */
    public boolean aodActive;
    /**
     * startSubScreenHome does nothing while this equals the app's own package name; null counts as
     * a different package.
     */
    public String mLastHomePackageName;
    /**
     * Token returned by disableBack; while non-null, back is disabled for game mode, and it is
     * handed back to enableBack to undo that.
     */
    public String gameSessionId;
    /**
     * Same as gameSessionId but for the home key, taken from disableHome and released through
     * enableHome.
     */
    public String gameSessionIdB;
    public UpsideDownController upsideDownController;
    public GameListController gameListController;
    /**
     * VisibilityDispatcher set guarded by its own monitor; HashSet semantics mean registering the
     * same listener twice has no effect.
     */
    public final HashSet listeners;
    public final HashSet otherListeners;
    public final Object lock;
    public final Object stateLock;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    public final Handler handler;
    /**
     * Built with this app and registered with the process manager at the end of onCreate.
     */
    public final ForegroundListener foregroundListener;
    public boolean gameMode;

    /**
     * Runs before attachBaseContext, so only plain objects are made here; nothing needs a Context
     * yet.
     */
    public SubScreenCenterApp() {
        lock = new Object();
        stateLock = new Object();
        listeners = new HashSet<>();
        otherListeners = new HashSet<>();
        handler = new Handler(Looper.getMainLooper());
        foregroundListener = new ForegroundListener(this);
        gameMode = false;
    }

    /**
     * Order matters: the flag is stored first so addListener calls made during the home launch see
     * it, then home is brought up, then the game list view is updated, and listeners are told
     * last. gameListController is set in onCreate, so this must not run before it.
     */
    public final void setAodState(boolean active) {
        this.aodActive = active;
        if (active) {
            startSubScreenHome("aod");
        }
        GameListController controller = this.gameListController;
        SubScreenAodView worker = controller.view;
        // Showing AOD only takes effect when the controller is enabled. Hiding is keyed on
        // visible instead, so a hide without a matching show sends no message 2 and posts no
        // MiscTask(1).
        if (active) {
            if (controller.gameActive) {
                BgThread.getHandler().post(new MiscTask(2));
                controller.visible = true;
                worker.handler.sendEmptyMessage(1);
            }
        } else if (controller.visible) {
            BgThread.getHandler().post(new MiscTask(1));
            controller.visible = false;
            worker.handler.sendEmptyMessage(2);
        }
        // Holding the set's monitor keeps addListener from changing the set during forEach, which
        // would otherwise throw ConcurrentModificationException.
        synchronized (this.listeners) {
            this.listeners.forEach(new BooleanActionConsumer(4, active));
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        String logDir = FileUtils.getUserFilePath("/data/system/theme_magic/users/$user_id/subscreencenter/logs/");
        // app.log is created inside the resolved per-user log directory before the logger is
        // pointed at that directory.
        FileUtils.createEmptyFile(logDir + "app.log");
        LoggerConfig.getInstance().setFileLogPath(logDir);
        SubScreenDeviceConfig config = ConfigHolder.config;
        config.context = context;
        // Display 1 is the rear (sub) screen
        Display display = context.getSystemService(DisplayManager.class).getDisplay(1);
        Point size = SubScreenDeviceConfig.tmpPoint;
        display.getRealSize(size);
        // Width over height as a float; for example 904 by 572 gives about 1.58, while plain int
        // division would give 1.
        SubScreenDeviceConfig.scale = size.x * 1.0F / size.y;
        // screenState keeps the left safe inset of the display cutout, in pixels.
        SubScreenDeviceConfig.screenState = display.getCutout().getSafeInsetLeft();
        RoundedCorner roundedCorner = display.getRoundedCorner(1);
        // Uses the top-right rounded corner (position 1); when the display reports none, 100 is
        // stored.
        SubScreenDeviceConfig.brightness = roundedCorner != null ? roundedCorner.getRadius() : 100;
        config.windowManagerService = WindowManagerGlobal.getWindowManagerService();
        Object[] args = {new ScreenStateListener(config)};
        // The listener is registered reflectively with IScreenStateListener as the declared
        // parameter type, so the method lookup matches that signature.
        ReflectUtils2.invokeVoidMethod(config.windowManagerService, "registerScreenStateListener", new Class[]{IScreenStateListener.class}, args);
        SubScreenDeviceConfig.userManager = context.getSystemService(UserManager.class);
        SubScreenDeviceConfig.batteryManager = context.getSystemService(BatteryManager.class);
        // Read once here; later user changes reach config through userReceiver registered below.
        config.userRunning = SubScreenDeviceConfig.userManager.isUserRunning(android.os.Process.myUserHandle());
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.USER_SWITCHED");
        filter.addAction("android.intent.action.USER_REMOVED");
        // Registered on config.context, which was set to this same context above.
        config.context.registerReceiver(config.userReceiver, filter);
        // Time-tick alarms fire a DozeAlarmListener and are delivered on config.handler.
        config.timeTickScheduler = new AlarmScheduler(config.context.getSystemService(AlarmManager.class), new DozeAlarmListener(config, 1), "SubScreenTimeTick", config.handler);
        // Must be built here because onCreate reads gestureController.cloudConfig without a null
        // check.
        this.gestureController = new GestureImpl(context);
    }

    /**
     * A new listener is told true at once if AOD is already active, so it does not wait for the
     * next change; a duplicate add returns false and gets no replay, and nothing is sent while AOD
     * is off.
     */
    public final void addListener(VisibilityDispatcher listener) {
        synchronized (this.listeners) {
            if (this.listeners.add(listener) && this.aodActive) {
                listener.dispatch(true);
            }
        }
    }

    /**
     * Repeated calls are harmless: enabling takes each token only when none is held, and disabling
     * releases and clears only tokens that exist. For example, true, true, false takes one back
     * and one home token and returns both.
     */
    public final void setGameMode(boolean enabled) {
        this.gameMode = enabled;
        if (enabled) {
            if (this.gameSessionId == null) {
                this.gameSessionId = this.gameModeManager.disableBack("game");
            }
            if (this.gameSessionIdB == null) {
                this.gameSessionIdB = this.gameModeManager.disableHome("game");
                return;
            }
            return;
        }
        String backSession = this.gameSessionId;
        if (backSession != null) {
            this.gameModeManager.enableBack(backSession, "game");
            this.gameSessionId = null;
        }
        String homeSession = this.gameSessionIdB;
        if (homeSession != null) {
            this.gameModeManager.enableHome(homeSession, "game");
            this.gameSessionIdB = null;
        }
    }

    /**
     * Skipped when game mode is on, when the last home package is this app, or when the launcher
     * is not yet set. The remote-transition options are built once and cached in closeOptions,
     * then reused.
     */
    public final void startSubScreenHome(String reason) {
        if (!this.gameMode) {
            String lastHomePackage = this.mLastHomePackageName;
            if ((lastHomePackage == null || !lastHomePackage.equals(getPackageName())) && SubScreenCenterApp.instance.launcher != null) {
                FLLog.i("SubScreenCenterApp", "Start SubScreen Home reason ".concat(reason));
                HomeLauncher guideSubscriber = SubScreenCenterApp.instance.launcher.guideSubscriber;
                // getClass is called only for its effect of throwing NullPointerException when
                // guideSubscriber is null.
                guideSubscriber.getClass();
                FLLog.d("G", "getHomeToFrontOptions from Aod or turning off");
                ActivityOptions option = guideSubscriber.closeOptions;
                if (option == null) {
                    Object[] args = new Object[1];
                    // The transition is named HomeToFront and reports back through a
                    // LauncherCallback that runs on the subscriber's main handler.
                    RemoteTransitionCompat transition = RemoteAnimationAdapterCompat.buildRemoteTransition(new LauncherCallback(guideSubscriber, guideSubscriber.mainHandler, true), "HomeToFront");
                    Class[] paramTypes = new Class[]{RemoteTransition.class};
                    args[0] = transition.getWrapped();
                    // makeRemoteTransition is static, so it is invoked with a null receiver and
                    // the unwrapped RemoteTransition as its only argument.
                    guideSubscriber.closeOptions = (ActivityOptions) ReflectUtils2.invokeMethod(ActivityOptions.class, null, "makeRemoteTransition", paramTypes, args).orElse(null);
                    guideSubscriber.closeOptions.setLaunchDisplayId(1);
                    option = guideSubscriber.closeOptions;
                }
                // The launch display is set on every call, including when the cached options are
                // reused.
                option.setLaunchDisplayId(1);
                // If getService cannot be resolved the Optional is empty and no activity is
                // started.
                ReflectUtils2.invokeMethod(ActivityTaskManager.class, null, "getService", new Class[0]).ifPresent(new ActionConsumer2(option, 6));
            }
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        AutoDensityConfig.init(this);
        instance = this;
        // The haptic feedback that gestures ask for through StateHolder.sharedState plays on the
        // background thread.
        StateHolder.sharedState.feedbackUtil = new HapticFeedbackUtil(this);
        // Haptic tasks run on the background thread's looper, not on the main thread.
        StateHolder.sharedState.handler = new TaskHandler(StateHolder.sharedState, BgThread.getHandler().getLooper(), 6);
        PackageManager packageManager = getPackageManager();
        ComponentName componentName = new ComponentName(this, PinReceiveActivity.class);
        // Values are PackageManager component states: 1 enables and 2 disables the activity. It is
        // enabled only when the intent resolver's metadata has the flag set to true; a missing
        // package or any exception leaves it disabled.
        int newState = 2;
        try {
            Bundle meta = getPackageManager().getApplicationInfo("com.android.intentresolver", PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.getBoolean("support_gallery_notes_access", false)) {
                newState = 1;
            }
        } catch (Exception ex) {
            newState = 2;
        }
        FLLog.w("SubScreenCenterApp", "Pin receive activity new state = " + newState);
        // The last argument, 1, is DONT_KILL_APP, so changing the component state does not restart
        // this process.
        packageManager.setComponentEnabledSetting(componentName, newState, 1);

        GestureManager gestureManager = new GestureManager();
        this.gameModeManager = gestureManager;

        GestureImpl gestureImpl = this.gestureController;
        // A default layout style is installed only when the gesture controller has none, so later
        // gesture code always finds one.
        if ((TaskStackLayoutStyle) gestureImpl.cloudConfig == null) {
            TaskStackLayoutStyle layoutStyle = new TaskStackLayoutStyle(0, false);
            GestureConfig config = new GestureConfig();
            new RectF();
            new Rect();
            new Rect();
            new Rect();
            new Rect();
            new Rect();
            ((Context) gestureImpl.context).getResources().getConfiguration().getLayoutDirection();
            layoutStyle.gestureConfig = config;
            gestureImpl.cloudConfig = layoutStyle;
            FLLog.d("GestureImpl", "TaskStackViewLayoutStyle change to " + layoutStyle.getClass().getSimpleName());
        }
        // Applies the current value and keeps observing later changes
        DeviceProvisionedObserver provisionedConsumer = new DeviceProvisionedObserver(this);
        provisionedConsumer.accept((Boolean) FeatureFlags.store.observe(SettingsStore.DEVICE_PROVISIONED, provisionedConsumer));

        // The controller is a shared singleton; its context is set first because every later step
        // of this block reads it.
        SettingsAppController controller = ControllerHolder.CONTROLLER;
        Context context = controller.context = getApplicationContext();
        boolean enabled = SubScreenDeviceConfig.isIndependentRearDevice();
        ComponentName svcComponent = new ComponentName(controller.context, "com.xiaomi.subscreencenter.settings.ServiceAssistantSetting");
        // Enabled (1) only on independent rear devices, disabled (2) otherwise; the profile sync
        // and listener setup below run only in the enabled case.
        controller.context.getPackageManager().setComponentEnabledSetting(svcComponent, enabled ? 1 : 2, 1);
        FLLog.d("SettingsAppController", "ServiceAssistantSetting " + (enabled ? "ENABLED" : "DISABLED"));
        if (enabled) {
            controller.contentResolver = context.getContentResolver();
            controller.packageManager = controller.context.getPackageManager();
            int myUserId = UserHandle.myUserId();
            boolean backScreenPageEnabled;
            try {
                // True only when the settings package's metadata sets the flag to true; missing
                // metadata or a missing package both give false.
                Bundle metaData = controller.packageManager.getApplicationInfoAsUser("com.android.settings", PackageManager.GET_META_DATA, myUserId).metaData;
                if (metaData != null) {
                    backScreenPageEnabled = metaData.getBoolean("backscreenpageenabled", false);
                    FLLog.d("SettingsAppController", "settings backscreenpageenabled: " + backScreenPageEnabled);
                } else {
                    backScreenPageEnabled = false;
                }
            } catch (PackageManager.NameNotFoundException ex) {
                FLLog.d("SettingsAppController", "settings not found", ex);
                backScreenPageEnabled = false;
            }
            controller.backScreenPageEnabled = backScreenPageEnabled;
            controller.appOpsManager = (AppOpsManager) controller.context.getSystemService("appops");
            UserManager userManager = (UserManager) controller.context.getSystemService("user");
            ArrayList userProfiles = controller.userHandles;
            // All profiles of the current user are appended to the controller's list and each is
            // then synced with its own user id.
            userProfiles.addAll(userManager.getUserProfiles());
            // Sync the stored app list of every profile with the installed packages
            for (UserHandle handle : (ArrayList<UserHandle>) userProfiles) {
                List<PackageInfo> installedPackages = controller.packageManager.getInstalledPackagesAsUser(PackageManager.GET_META_DATA, handle.getIdentifier());
                HashSet installedApps = new HashSet<>();
                for (PackageInfo info : installedPackages) {
                    // A package counts only if it belongs to one of the category sets; break stops
                    // at the first matching set.
                    for (Set group : (Collection<Set>) SettingsAppController.categoryPackages.values()) {
                        if (group.contains(info.applicationInfo.packageName)) {
                            installedApps.add(info.applicationInfo.packageName);
                            break;
                        }
                    }
                }
                int userId = handle.getIdentifier();
                // Every profile except user id 999 also gets the com.music.service entry, which is
                // then stored or kept like an installed app.
                if (userId != 999) {
                    installedApps.add("com.music.service");
                }
                String[] selectionArgs = {String.valueOf(userId)};
                // Rows are selected by user id only through selectionArgs; the provider reads that
                // argument as it sees fit.
                Cursor cursor = controller.contentResolver.query(SubScreenAppProvider.contentUri, null, null, selectionArgs, null);
                FLLog.d("SettingsAppController", "cursor.getCount()=" + cursor.getCount() + " userId=" + userId);
                // With no stored rows, every collected package is inserted. Otherwise it is a
                // diff: stored {a, b} and installed {b, c} deletes a and adds c.
                if (cursor.getCount() == 0) {
                    installedApps.forEach(new SettingsConsumer(controller, userId));
                } else {
                    HashSet removedApps = new HashSet<>();
                    HashSet storedApps = new HashSet<>();
                    while (cursor.moveToNext()) {
                        String pkgName = cursor.getString(cursor.getColumnIndex("pkgName"));
                        storedApps.add(pkgName);
                        if (!installedApps.contains(pkgName)) {
                            removedApps.add(pkgName);
                        }
                    }
                    for (String pkgName : (HashSet<String>) removedApps) {
                        // Stored names containing com.music.service are never deleted, even when
                        // they are missing from the installed set.
                        if (pkgName.contains("com.music.service")) {
                            continue;
                        }
                        FLLog.d("SettingsAppController",
                                "Update local deletion=" + pkgName + " userId=" + userId + ",false");
                        String[] deleteArgs = {pkgName, String.valueOf(userId)};
                        controller.contentResolver.delete(SubScreenAppProvider.contentUri, null, deleteArgs);
                    }
                    for (String pkgName : (HashSet<String>) installedApps) {
                        if (!storedApps.contains(pkgName)) {
                            FLLog.d("SettingsAppController",
                                    "Update local addition=" + pkgName + " userId=" + userId + ",true");
                            controller.addApp(userId, pkgName);
                        }
                    }
                    // This package is passed to addApp again on each sync while installed, even
                    // when it is already stored.
                    if (installedApps.contains("com.miui.personalassistant")) {
                        controller.addApp(userId, "com.miui.personalassistant");
                    }
                }
                // Closed once per profile, after its rows have been read.
                cursor.close();
            }
            ActionConsumer iotToggle = new ActionConsumer(8);
            SettingsStore store = FeatureFlags.store;
            // As with the provisioned observer, each reminder toggle gets the current value at
            // once and keeps observing changes.
            iotToggle.accept((Boolean) store.observe(SettingsStore.KEY_BACK_SCREEN_TRAVEL_REMINDER_ENABLED, iotToggle));
            ActionConsumer rearStockToggle = new ActionConsumer(9);
            rearStockToggle.accept((Boolean) store.observe(SettingsStore.KEY_BACK_SCREEN_REAR_STOCK_REMINDER_ENABLED, rearStockToggle));
            controller.packageChangeReceiver = new PackageChangeReceiver(1);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            filter.addAction("android.intent.action.PACKAGE_DATA_CLEARED");
            // Package broadcasts carry package: data URIs, so without this scheme the filter would
            // not match them.
            filter.addDataScheme("package");
            // Registered for UserHandle.ALL so package changes in every profile reach the same
            // receiver.
            controller.context.registerReceiverAsUser(controller.packageChangeReceiver, UserHandle.ALL, filter, null, null);
            NotificationOpListener opListener = new NotificationOpListener(controller);
            controller.appOpsManager.startWatchingMode(11, null, opListener);
            ContentResolver resolver = controller.contentResolver;
            ContentChangeObserver observer = controller.settingsObserver;
            // notifyForDescendants is false, so only changes to that exact URI notify the
            // observer.
            resolver.registerContentObserver(SettingsAppController.CAN_SHOW_FOCUS_URI, false, observer);
            // The tracker reads the assistant apps and their states through this supplier. If its
            // weekly assistant report came due before the supplier was attached, it is sent now so
            // the report is not missed.
            SubScreenTrackManager notifier = ScenarioHolder.recognizer;
            notifier.dalvaNixRef = new AssistantAppsSupplier(controller, 1);
            if (notifier.pendingAssistantTrack) {
                notifier.notifyReady();
            }
        }

        // Restore notification and pin widgets of the smart assistant
        PinManager pinManager = PinManagerHolder.manager;
        DalvaNixManager assistantManager = pinManager.assistant;
        ArrayList pinMessages = pinManager.pinMessages;
        ArrayList widgets = new ArrayList<>();
        // Notification widgets come from the shared store; each must pass isSupportedWidget, and
        // ones that fail or throw are logged and dropped.
        List notificationWidgets = SharedStoreHolder.store.getWidgets();
        if (!notificationWidgets.isEmpty()) {
            FLLog.i("DalvaNixManager", "Loaded %d notification widgets", Integer.valueOf(notificationWidgets.size()));
            for (WidgetEntry entry : (List<WidgetEntry>) notificationWidgets) {
                try {
                    if (DalvaNixUtils.isSupportedWidget(entry)) {
                        widgets.add(entry);
                        continue;
                    }
                    FLLog.w("DalvaNixManager", "Skip unsupported widget: id=%d (may be from newer version)",
                            Integer.valueOf(entry.widgetId));
                } catch (Exception ex) {
                    FLLog.w("DalvaNixManager", "Skip invalid widget: id=%d, error: %s", Integer.valueOf(entry.widgetId),
                            ex.getMessage());
                }
            }
            FLLog.i("DalvaNixManager", "Restored %d valid notification widgets", Integer.valueOf(widgets.size()));
        }
        // Pin widgets are appended after the notification widgets and are not checked for support.
        if (pinMessages != null && !pinMessages.isEmpty()) {
            FLLog.i("DalvaNixManager", "Loaded %d pin widgets", Integer.valueOf(pinMessages.size()));
            widgets.addAll(pinMessages);
        }
        if (widgets.isEmpty()) {
            FLLog.i("DalvaNixManager", "No widgets to restore");
        } else {
            FLLog.i("DalvaNixManager", "Initializing %d widgets (Notifications: %d, Pins: %d)",
                    Integer.valueOf(widgets.size()), Integer.valueOf(notificationWidgets.size()),
                    Integer.valueOf(pinMessages != null ? pinMessages.size() : 0));
            // startupDone brackets the bulk insertion and is cleared again before the UI refresh
            // is posted.
            assistantManager.startupDone = true;
            for (int index = 0; index < widgets.size(); index++) {
                WidgetEntry entry = (WidgetEntry) widgets.get(index);
                // The composite key serves as both identifiers of the WidgetInfo, and a key
                // already present is skipped, so two entries with the same key restore only the
                // first.
                String key = DalvaNixUtils.getCompositeKey(entry);
                Bundle extras = DalvaNixUtils.buildPinBundle(entry, false);
                // Priority defaults to 500 when the pin bundle is null or has no priority value.
                int priority = 500;
                if (extras != null) {
                    priority = extras.getInt("priority", 500);
                }
                // Locked per entry, so other threads can use the widget list between inserts.
                synchronized (assistantManager.widgets) {
                    if (assistantManager.findWidget(key) != null) {
                        FLLog.w("DalvaNixManager", "Widget already exists, skipping: %s", key);
                    } else {
                        WidgetInfo info = new WidgetInfo(key, key, entry.widgetId, priority, extras);
                        // Restored widgets start hidden and flagged as restored, and are indexed
                        // by key and by widget id.
                        info.visible = false;
                        info.restored = true;
                        assistantManager.insertWidget(info);
                        assistantManager.widgetsByKey.put(key, info);
                        assistantManager.widgetsById.put(entry.widgetId, info);
                        FLLog.d("DalvaNixManager", "Restored widget: %s with priority=%d", key, Integer.valueOf(priority));
                    }
                }
            }
            synchronized (assistantManager.widgets) {
                // While the assistant is active, the indices are left untouched and the restore
                // flag stays false. Otherwise currentIndex -1 means nothing is shown yet, and
                // indexBeforeInactive points at the last widget, for example 4 for 5 widgets; the
                // first update then starts there.
                if (!assistantManager.widgets.isEmpty() && !assistantManager.active) {
                    assistantManager.currentIndex = -1;
                    assistantManager.indexBeforeInactive = assistantManager.widgets.size() - 1;
                    assistantManager.pendingRestoreFlag = true;
                    FLLog.d("DalvaNixManager", "All widgets initialized: display=%d, beforeInactive=%d",
                            Integer.valueOf(assistantManager.currentIndex), Integer.valueOf(assistantManager.indexBeforeInactive));
                }
            }
            assistantManager.startupDone = false;
            // Runs only when at least one widget was found to restore.
            assistantManager.postUiRefresh();
        }

        ProcessManager.registerForegroundInfoListener(foregroundListener);
        SubScreenDeviceConfig deviceConfig = ConfigHolder.config;
        ScreenStateCallback screenStateCallback = new ScreenStateCallback(this);
        // Throws before the callback is added, so a call off the main thread leaves the listener
        // list unchanged.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Register screen state listener must be called on main thread");
        }
        deviceConfig.screenStateListeners.add(screenStateCallback);
        // setAodState reads this controller, so AOD changes must not arrive before this point.
        gameListController = SubScreenHolder.controller;
        upsideDownController = new UpsideDownController(this);
        FLLog.i("SubScreenCenterApp", "UpsideDownController initialized");

        BgThread.getExecutor().execute(new MiscTask(0));
        // Restores the preset smart assistant files (the cards of AppConfig.businessSettings).
        BgThread.getExecutor().execute(new DispatchRunnable(SharedStoreHolder.store, 12));
        // Runs on the background handler one second after startup, with this app as its target.
        BgThread.getHandler().postDelayed(new DispatchRunnable(this, 16), 1000L);
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();
        UpsideDownController upsideDownController = this.upsideDownController;
        if (upsideDownController != null) {
            upsideDownController.unregisterSensor();
            upsideDownController.screenCenterApp = null;
            this.upsideDownController = null;
        }
    }
}
