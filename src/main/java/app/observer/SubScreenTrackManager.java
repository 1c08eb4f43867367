/*
 * Gathers sub-screen usage statistics and sends them as tracking events. The constructor sets up
 * the tracking client and checks the config and capabilities. If all checks pass it uses an upload
 * sink registered with ActivityListener, otherwise a LocalTracker. It then registers the sink,
 * lifecycle callbacks and a startup task, and arms a daily alarm. Each track method builds a
 * parameter map for sendTrack, which queues a TrackTask on one shared single-thread executor.
 * trackDaily reports main-panel state daily and assistant state weekly, using the stored keys
 * next_alarm_time and next_week_time; reports due before mainPanelRef or dalvaNixRef is attached
 * only set a pending flag.
 */
package app.observer;

import startup.LocalTracker;
import startup.UploadHandler;
import app.startup.StartupTask;
import startup.ActivityListener;
import startup.ActivityLifecycleTracker;
import app.startup.OneTrackWorkTask;
import app.startup.BroadcastManager;
import app.startup.EventSink;

import app.ui2.ExecutorUtils;
import tracking.AppState;
import app.ui2.ConfigChecker;
import app.ui2.TrackConfig;
import tracking.TrackPrefs;

import app.dalvanix.SharedStoreHolder;
import app.dalvanix.ConverterFunction;
import app.dalvanix.AssistantAppsSupplier;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.xiaomi.subscreencenter.MainPanel;
import com.xiaomi.subscreencenter.SubScreenCenterApp;
import com.xiaomi.subscreencenter.track.DailyTrackReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import logger.FLLog;

import org.json.JSONException;
import org.json.JSONObject;

import subscreen.widget2.SubScreenWidget;
import subscreen.widget2.MamlBaseWidget;
import app.device.FileUtils;

import app.persistence.BroadcastDispatcher;
import common.TrackTask;
import app.monitor.ActionCallback;
import core.ChoreographerHolder;
import analytics.event.NotificationParser;
import app.oaid.OneTrackClient;
import ids.PolicyKeys;

public final class SubScreenTrackManager {
    /**
     * Assigned in both constructor branches; its delegate is the ChoreographerHolder that
     * sendTrack casts back and posts tasks through.
     */
    public final ActionCallback tracker;
    /**
     * Field initializers run before the constructor body, so settings and context are ready when
     * the constructor reads the stored alarm times.
     */
    public final BroadcastDispatcher settings = SharedStoreHolder.store;
    public final Context context = SubScreenCenterApp.instance.getApplicationContext();
    public final AlarmManager alarmManager;
    /**
     * Set when a main-panel report comes due before mainPanelRef is attached; cleared once
     * trackMainPanelState runs with a reference.
     */
    public boolean pendingMainPanelTrack;
    public AssistantAppsSupplier mainPanelRef;
    public boolean pendingAssistantTrack;
    /**
     * Its get() must yield a Pair of a Boolean status and a List of apps, as notifyReady casts
     * them.
     */
    public AssistantAppsSupplier dalvaNixRef;
    /**
     * Supplies package name, business scene and pin data to appendAssistClickParams; while null
     * nothing is added.
     */
    public Bundle currentBundle;

    public SubScreenTrackManager() {
        OneTrackClient oneTrackClient = new OneTrackClient(9);
        ActionCallback tracker = new ActionCallback(9, false);
        Context applicationContext = this.context.getApplicationContext();
        // Double-checked one-time setup of NotificationParser's static package data; if the lookup
        // fails the trace is printed and initialized is still set, so the version fields keep
        // their defaults and the lookup is not retried.
        if (!NotificationParser.initialized) {
            synchronized (NotificationParser.class) {
                if (!NotificationParser.initialized) {
                    NotificationParser.appContext = applicationContext;
                    try {
                        PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(NotificationParser.appContext.getPackageName(), 0);
                        NotificationParser.versionCode = packageInfo.versionCode;
                        NotificationParser.versionName = packageInfo.versionName;
                        NotificationParser.lastUpdateTime = packageInfo.lastUpdateTime;
                        NotificationParser.packageName = NotificationParser.appContext.getPackageName();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    NotificationParser.initialized = true;
                }
            }
        }
        ChoreographerHolder choreographerOwner = new ChoreographerHolder(9, false);
        Context applicationContext2 = this.context.getApplicationContext();
        choreographerOwner.client = oneTrackClient;
        // Raises any level of 3 or below to 3 and leaves higher ones alone: 1 becomes 3, 5 stays
        // 5.
        if (ConfigChecker.level <= 3) {
            ConfigChecker.level = 3;
        }
        // At most one thread with an unbounded queue, so every task posted here, each TrackTask
        // included, runs one at a time in submission order; the thread ends after 60 idle seconds
        // and a new one starts with the next task.
        if (ChoreographerHolder.executor == null) {
            ChoreographerHolder.executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        }
        TrackConfig trackConfig = new TrackConfig();
        trackConfig.timeout = 0L;
        trackConfig.client = oneTrackClient;
        String policySuffix = PolicyKeys.suffixFor(oneTrackClient);
        if (!TextUtils.isEmpty(policySuffix)) {
            String policyKey = "pref_custom_privacy_policy_" + policySuffix;
            TrackPrefs.init();
            TrackPrefs.prefs.getBoolean(policyKey, true);
        }
        choreographerOwner.config = trackConfig;
        // The upload sink is used only when all four checks pass; otherwise control falls through
        // to the LocalTracker branch, which repeats the remaining setup.
        if (ConfigChecker.isAllowed()) {
            if (com.bumptech.glide.d_2.a) {
                com.bumptech.glide.d_2.e("BaseOneTrackImp", "enable:" + ChoreographerHolder.isEnabled() + " isSupportEmptyEvent: " + ChoreographerHolder.isSupportEmptyEvent() + "_isSupportAdMonitor():" + choreographerOwner.isSupportAdMonitor());
            }
            if (ChoreographerHolder.isEnabled() && ChoreographerHolder.isSupportEmptyEvent() && choreographerOwner.isSupportAdMonitor()) {
                AppState.getInstance().enabled = true;
                TrackConfig trackConfig2 = (TrackConfig) choreographerOwner.config;
                UploadHandler sink = new UploadHandler();
                new ConcurrentHashMap<>();
                sink.client = oneTrackClient;
                sink.config = trackConfig2;
                sink.host = ActivityListener.getInstance();
                ActivityListener activityListener = sink.host;
                // The contains checks keep a sink from being registered twice in the receiver
                // lists returned by getInstance when another manager is constructed.
                if (!activityListener.receivers.contains(sink)) {
                    activityListener.receivers.add(sink);
                }
                ExecutorUtils.execute(new StartupTask(0));
                choreographerOwner.eventSink = sink;
                BroadcastManager broadcastManager = BroadcastManager.getInstance();
                EventSink eventSink = (EventSink) choreographerOwner.eventSink;
                CopyOnWriteArrayList sinks = (CopyOnWriteArrayList) broadcastManager.receivers;
                if (!sinks.contains(eventSink)) {
                    sinks.add(eventSink);
                }
                ((Application) applicationContext2).registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(choreographerOwner));
                ChoreographerHolder.executor.execute(new OneTrackWorkTask(choreographerOwner, 1));
                Log.d("BaseOneTrackImp", "OneTrackImp init : " + oneTrackClient.toString());
                Log.d("BaseOneTrackImp", "OneTrackImp sdk ver : 3.0.2");
                com.bumptech.glide.d_2.e("BaseOneTrackImp", "BuildConfig.Channel:master");
                // tracker and alarmManager are final and must be set before trackDaily or
                // scheduleDailyTrack below use them.
                tracker.delegate = choreographerOwner;
                this.tracker = tracker;
                this.alarmManager = (AlarmManager) this.context.getSystemService(AlarmManager.class);
                // -1 means no alarm time is stored. Then next_week_time is seeded one week
                // (604800000 ms) ahead and scheduleDailyTrack(-1) arms the alarm 24 hours out. A
                // stored time already passed triggers trackDaily now, and a future time is armed
                // unchanged.
                long nextAlarmTime = (Long) settings.read(long.class, -1L, "next_alarm_time");
                long currentTimeMillis = System.currentTimeMillis();
                if (nextAlarmTime == -1) {
                    settings.put(currentTimeMillis + 604800000L, "next_week_time");
                }
                if (nextAlarmTime > 0 && currentTimeMillis >= nextAlarmTime) {
                    FLLog.w("SubScreenTrackManager", "The scheduled time has already arrived, trigger immediately.");
                    // mainPanelRef and dalvaNixRef are still null here, so trackDaily only sets
                    // the pending flags, moves next_week_time when due and rearms the alarm for
                    // the next day.
                    trackDaily();
                    return;
                } else {
                    scheduleDailyTrack(nextAlarmTime);
                    return;
                }
            }
        }
        // Fallback when any check fails: AppState is marked disabled and events go to a
        // LocalTracker; the wiring and alarm steps after it mirror the branch above.
        AppState.getInstance().enabled = false;
        TrackConfig trackConfig3 = (TrackConfig) choreographerOwner.config;
        LocalTracker localTracker = new LocalTracker();
        // Creates OneTrackClient.instance only once, starting a StartupTask with the application
        // context on first creation.
        if (OneTrackClient.instance == null) {
            OneTrackClient builder = new OneTrackClient(15);
            Context applicationContext3 = applicationContext2.getApplicationContext();
            ExecutorUtils.execute(new StartupTask(applicationContext3));
            OneTrackClient.instance = builder;
        }
        localTracker.client = oneTrackClient;
        localTracker.config = trackConfig3;
        choreographerOwner.eventSink = localTracker;
        BroadcastManager broadcastManager = BroadcastManager.getInstance();
        EventSink eventSink = (EventSink) choreographerOwner.eventSink;
        CopyOnWriteArrayList sinks = (CopyOnWriteArrayList) broadcastManager.receivers;
        if (!sinks.contains(eventSink)) {
            sinks.add(eventSink);
        }
        ((Application) applicationContext2).registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(choreographerOwner));
        ChoreographerHolder.executor.execute(new OneTrackWorkTask(choreographerOwner, 1));
        Log.d("BaseOneTrackImp", "OneTrackImp init : " + oneTrackClient.toString());
        Log.d("BaseOneTrackImp", "OneTrackImp sdk ver : 3.0.2");
        com.bumptech.glide.d_2.e("BaseOneTrackImp", "BuildConfig.Channel:master");
        tracker.delegate = choreographerOwner;
        this.tracker = tracker;
        this.alarmManager = (AlarmManager) this.context.getSystemService(AlarmManager.class);
        long nextAlarmTime2 = (Long) settings.read(long.class, -1L, "next_alarm_time");
        long currentTimeMillis2 = System.currentTimeMillis();
        if (nextAlarmTime2 == -1) {
            settings.put(currentTimeMillis2 + 604800000L, "next_week_time");
        }
        if (nextAlarmTime2 > 0 && currentTimeMillis2 >= nextAlarmTime2) {
            FLLog.w("SubScreenTrackManager", "The scheduled time has already arrived, trigger immediately.");
            trackDaily();
            return;
        } else {
            scheduleDailyTrack(nextAlarmTime2);
            return;
        }

    }

    /**
     * Never returns null: a null bundle or a missing business key gives an empty string.
     */
    public static String getBusiness(Bundle bundle) {
        return (bundle == null || bundle.getString("business") == null) ? "" : bundle.getString("business");
    }

    /**
     * Fills the caller's map in place; pkg_name is put as null if the bundle lacks package_name,
     * and extra_item is added only for pinned items (is_pin defaults to false).
     */
    public final void appendAssistClickParams(HashMap params) {
        Bundle bundle = this.currentBundle;
        if (bundle == null) {
            FLLog.d("SubScreenTrackManager", "appendAssistClickParam mCurrentBundle == null");
            return;
        }
        String string = bundle.getString("package_name");
        params.put("tip", "1878.1.1.1.48691");
        params.put("scene", getBusiness(bundle));
        params.put("pkg_name", string);
        if (bundle.getBoolean("is_pin")) {
            params.put("extra_item", NotificationParser.getPinInfo(bundle));
        }
    }

    /**
     * Arms one exact alarm for DailyTrackReceiver; the fixed request code and identical intent
     * give the same PendingIntent, so cancel drops any alarm set by an earlier call first.
     */
    public final void scheduleDailyTrack(long triggerAtMillis) {
        Intent intent = new Intent("com.xiaomi.subscreencenter.track.DAILY_TRACK");
        intent.setComponent(new ComponentName(this.context.getPackageName(), DailyTrackReceiver.class.getName()));
        int flags = PendingIntent.FLAG_MUTABLE;
        PendingIntent broadcastPendingIntent = PendingIntent.getBroadcast(this.context, 0, intent, flags);

        this.alarmManager.cancel(broadcastPendingIntent);
        long currentTime = System.currentTimeMillis();
        // Non-positive or past times, including the -1 passed by trackDaily, become now plus 24
        // hours (86400000 ms) and are stored; a future time is used as given and not stored again.
        if (triggerAtMillis <= 0 || triggerAtMillis <= currentTime) {
            triggerAtMillis = System.currentTimeMillis() + 86400000L;
            this.settings.put(triggerAtMillis, "next_alarm_time");
            FLLog.w("SubScreenTrackManager", "Set alarm to next day.");
        }
        // Type 0 is RTC_WAKEUP, which matches the currentTimeMillis-based trigger and wakes the
        // device when it fires.
        this.alarmManager.setExact(0, triggerAtMillis, broadcastPendingIntent);
    }

    /**
     * Sends the main-panel report on every call and the assistant report at most once per week,
     * then always rearms the alarm one day ahead.
     */
    public final void trackDaily() {
        FLLog.w("SubScreenTrackManager", "Track daily");
        trackMainPanelState();
        long currentTimeMillis = System.currentTimeMillis();
        long nextWeekTime = (Long) this.settings.read(long.class, -1L, "next_week_time");
        // Due when no weekly time is stored or it has passed: with next_week_time on day 7 and a
        // run on day 8, the report is sent or deferred and the next falls on day 15. The time
        // advances even when the report is only deferred.
        if (nextWeekTime == -1 || currentTimeMillis >= nextWeekTime) {
            if (this.dalvaNixRef == null) {
                this.pendingAssistantTrack = true;
            } else {
                notifyReady();
            }
            this.settings.put(currentTimeMillis + 604800000L, "next_week_time");
        }
        scheduleDailyTrack(-1L);
    }

    /**
     * Sends the smart assistant's current state (the weekly assistant report) and clears the
     * pending flag; the App calls it once the supplier is attached if the report came due before.
     */
    public final void notifyReady() {
        FLLog.w("SubScreenTrackManager", "Track smart assistant current state");
        // Requires dalvaNixRef to be set; trackDaily checks this before calling.
        Pair pair = (Pair) this.dalvaNixRef.get();
        boolean isEnabled = (Boolean) pair.first;
        List apps = (List) pair.second;
        HashMap<String, Object> params = new HashMap<>();
        params.put("tip", "1878.1.1.1.45519");
        params.put("service_assistant_status", isEnabled ? "是" : "否");
        // Each app is mapped through ConverterFunction(8) into a new list.
        params.put("app_list", apps.stream().map(new ConverterFunction(8)).collect(Collectors.toList()));
        sendTrack(params, "status");
        this.pendingAssistantTrack = false;
    }

    public final void trackPushUp(SceneType scene) {
        // Map.of rejects null values, so a scene with a null label throws NullPointerException
        // instead of sending.
        sendTrack(Map.of("tip", "1878.1.2.1.45522", "current_pg", scene.label), "push_up");
    }

    /**
     * Returns at once; the TrackTask runs later on the shared single-thread executor, so events go
     * out in the order they were queued.
     */
    public final void sendTrack(Map paramsMap, String action) {
        ChoreographerHolder choreographerOwner = (ChoreographerHolder) this.tracker.delegate;
        ChoreographerHolder.executor.execute(new TrackTask(choreographerOwner, action, paramsMap, 1));
    }

    public final void trackMainPanelState() {
        // The early return skips the clear at the end, so the flag stays set until a reference
        // exists.
        if (this.mainPanelRef == null) {
            this.pendingMainPanelTrack = true;
            return;
        }

        FLLog.w("SubScreenTrackManager", "Track main panel current state");
        MainPanel mainPanel = (MainPanel) this.mainPanelRef.source;
        SubScreenWidget currentWidget = MainPanel.currentWidgetOf(mainPanel);
        // With no current widget nothing is sent, but the pending flag is still cleared.
        if (currentWidget != null) {
            String resName = currentWidget.getResName();
            if (resName == null) {
                resName = "";
            }
            Bundle bundle = currentWidget.args;
            String string = "unknown";
            if (bundle != null) {
                string = bundle.getString("title", "unknown");
            }
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("tip", "1878.1.2.1.45528");
            paramsMap.put("used_pattern_name", resName);
            paramsMap.put("type_name", string);
            paramsMap.put("res_id", currentWidget.widgetId);
            // Wallpaper, signature and time fields are added only for a type-0 widget titled
            // signature, read from the JSON file at the preview's configPath.
            if (currentWidget.type == 0 && "signature".equals(string)) {
                // Stays null with no preview or a non-JSON file, and then the fields keep their
                // defaults: system wallpaper, signature present, time off.
                JSONObject advanceSettings = null;
                MamlBaseWidget preview = currentWidget.getBehavior();
                if (preview != null) {
                    String data = FileUtils.readFileToString(preview.configPath);
                    try {
                        advanceSettings = new JSONObject(data);
                    } catch (JSONException ex) {
                        // Not valid JSON; the defaults below are used.
                    }
                }
                String wallpaperType = "系统壁纸";
                if (advanceSettings != null) {
                    try {
                        // Values 1, 2 and 3 pick the album, AI and no-wallpaper labels; any other
                        // value, or a missing key that throws, keeps the system-wallpaper label.
                        switch (advanceSettings.getJSONObject("backgroundModeSaveConfig").getInt("value")) {
                            case 1:
                                wallpaperType = "相册";
                                break;
                            case 2:
                                wallpaperType = "AI壁纸";
                                break;
                            case 3:
                                wallpaperType = "无壁纸";
                                break;
                            default:
                                wallpaperType = "系统壁纸";
                                break;
                        }
                    } catch (Exception e) {
                        // Ignore parsing errors.
                    }
                }
                paramsMap.put("wallpaper_type", wallpaperType);
                String str = "是";
                if (advanceSettings != null) {
                    try {
                        // Signature is reported absent only when signatureText exists and is
                        // empty; a missing key keeps the present label.
                        if (advanceSettings.getJSONObject("textConfig").getString("signatureText").isEmpty()) {
                            str = "否";
                        }
                    } catch (Exception ex) {
                        // Ignore parsing errors.
                    }
                }
                paramsMap.put("signature_status", str);
                String str2 = "关";
                if (advanceSettings != null) {
                    try {
                        // Time is reported on only when showTime is present and true.
                        if (advanceSettings.getJSONObject("onOffConfig").getBoolean("showTime")) {
                            str2 = "开";
                        }
                    } catch (JSONException ex) {
                        // Ignore parsing errors.
                    }
                }
                paramsMap.put("time_status", str2);
            }
            sendTrack(paramsMap, "status");
        }
        // Reached whenever a panel reference exists, whether or not a report was sent.
        this.pendingMainPanelTrack = false;
    }

    public final void trackPinDelete() {
        // Sends the store size minus one, the count left after one entry goes: 4 stored entries
        // give "3", an empty store gives "-1".
        String str = String.valueOf(SharedStoreHolder.store.list().size() - 1);
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("tip", "1878.1.1.1.48692");
        paramsMap.put("after_pin_num", str);
        sendTrack(paramsMap, "delete");
    }
}
