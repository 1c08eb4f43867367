package executor;

import app.seekbar.AnimationCallbackListener;

import app.startup.EventTracker;

import quavetor.LayoutConfig;
import quavetor.MultiAppManager;

import androidx.preference.PreferenceViewHolder;

import app.monitor.ActionCallback;
import app.monitor.MonitorBatch;
import app.preference.DropDownHelper;
import app.receiver.ConfigGate;
import app.receiver.HapticTarget;
import app.receiver.UsageRecord;
import app.startup.BroadcastManager;
import app.startup.NetworkReceiver;
import app.util.AppConfigEntry;
import app.util.AppConfigRepository;
import app.util.AppConfigUpdateScheduler;
import ad.monitor.AdMonitorEvent;
import ad.monitor.AdMonitorInfo;
import analytics.event.MonitorBase;
import analytics.event.NotificationParser;
import androidx.core.content.res.ResourcesCompat;
import switchstate.SwitchConfig;
import storage.ChoreographerHolder;
import app.dalvanix.ResultConsumer;
import database.CallbackTask;
import database.DatabaseHelper;
import floatingcore.AnimConfigs;
import floatingcore.FloatingUtils;
import popup.PopupAnimation;
import popup.PopupState;
import floating.FloatingSwitcher;

import android.content.ContentValues;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bumptech.glide.d_2;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import miuix.animation.base.AnimConfig;
import miuix.appcompat.app.floatingactivity.multiapp.MultiAppFloatingLifecycleObserver;
import miuix.appcompat.app.r_2;
import miuix.appcompat.widget.Spinner;
import miuix.flexible.view.HyperCellLayout;
import miuix.preference.DropDownPreference;

import org.json.JSONObject;

/**
 * Runnable that performs one of several small tasks, selected by {@link #kind}.
 */
public final class DelayedRunnable implements Runnable {
    /**
     * Selects the branch that run takes. Kinds 0 to 15 each have their own case, and any other
     * value falls to the default spinner case. Each kind expects specific types in payload and
     * target, and a mismatch throws ClassCastException when run.
     */
    public final int kind;
    public Object payload;
    public Object target;

    /**
     * Takes arguments in the order kind, payload, target. The three-argument constructor takes
     * target first.
     */
    public DelayedRunnable(int kind, Object payload, Object target, boolean overloadMarker) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Used for kind 0 by NamedThreadFactory and for kind 11 by the kind 12 case.
     */
    public DelayedRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Always kind 14: the runnable keeps re-posting itself on the view while the drag helper
     * reports true.
     */
    public DelayedRunnable(SwipeDismissBehavior swipeDismissBehavior, View view, boolean overloadMarker) {
        this.kind = 14;
        this.payload = view;
        this.target = swipeDismissBehavior;
    }

    /**
     * Kind 10 starts with payload and target null. Both must be set to WeakReferences before run,
     * or case 10 throws NullPointerException.
     */
    public DelayedRunnable() {
        this.kind = 10;
    }

    @Override
    public final void run() {
        // Every case ends in return or throw, so no case falls through into the next.
        switch (this.kind) {
            case 0:
                NamedThreadFactory factory = (NamedThreadFactory) this.target;
                // The policy is set on the worker thread before the task runs. With detectNetwork
                // and penaltyDeath, any network access on this thread kills the process.
                if (factory.strictMode) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork()
                            .penaltyDeath().build());
                }
                // Whatever the task throws is caught here and logged only when the tag is loggable
                // at ERROR. It does not propagate out of the worker thread.
                try {
                    ((Runnable) this.payload).run();
                } catch (Throwable t) {
                    factory.policy.getClass();
                    if (Log.isLoggable("GlideExecutor", Log.ERROR)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", t);
                    }
                }
                return;
            case 1:
                // With a null delegate the loaded typeface is dropped.
                ResourcesCompat.FontCallback fontLoadCallback = (ResourcesCompat.FontCallback) ((ActionCallback) this.payload).delegate;
                if (fontLoadCallback != null) {
                    fontLoadCallback.onFontRetrieved((Typeface) this.target);
                    return;
                }
                return;
            case 2:
                ((ResultConsumer) this.payload).accept(this.target);
                return;
            case 3:
                MonitorBase monitorBase = (MonitorBase) this.payload;
                // Only AdMonitorInfo payloads are stored. Other MonitorBase types, a null event
                // list and an empty list write nothing.
                if (monitorBase instanceof AdMonitorInfo) {
                    ArrayList events = ((AdMonitorInfo) monitorBase).events;
                    if (events != null && events.size() > 0) {
                        for (AdMonitorEvent event : (ArrayList<AdMonitorEvent>) events) {
                            CallbackTask task = (CallbackTask) this.target;
                            DatabaseHelper helper = (DatabaseHelper) task.helper;
                            // The helper lock is taken once per event, not for the whole list, so
                            // other code locking the same helper can run between two inserts.
                            synchronized (helper) {
                                try {
                                    // An invalid event is logged and skipped, and the remaining
                                    // events are still inserted.
                                    if (!event.isValid()) {
                                        d_2.j("AdMonitorManager",
                                                "addAdMonitorToDatabase event is inValid, event:" + event.eventName);
                                    } else {
                                        SQLiteDatabase writableDatabase = ((DatabaseHelper) task.helper)
                                                .getWritableDatabase();
                                        ContentValues values = new ContentValues();
                                        values.put("appid", event.appId);
                                        values.put("package", event.packageName);
                                        values.put("event_name", event.eventName);
                                        values.put("timestamp", Long.valueOf(event.timestamp));
                                        values.put("url", event.url);
                                        // insert returns -1 on failure. The row id is only logged,
                                        // and the event is not retried.
                                        d_2.e("AdMonitorManager",
                                                "DB-Thread: AdMonitorManager.addAdMonitorToDatabase , row="
                                                + writableDatabase.insert("monitor", null, values));
                                        if (d_2.a) {
                                            d_2.e("AdMonitorManager",
                                                    "\u6dfb\u52a0\u540e\uff0cad monitor url \u4e2d\u4e8b\u4ef6\u4e2a\u6570\u4e3a "
                                                    + task.countRecords());
                                        }
                                    }
                                } catch (Throwable t) {
                                    // A throwable on one event is logged, and the loop moves on to
                                    // the next event.
                                    d_2.e("AdMonitorManager",
                                            "addAdMonitorToDatabase Throwable\uff1a" + t.getMessage());
                                }
                            }
                        }
                    }
                }
                return;
            case 4:
                AppConfigUpdateScheduler appConfigUpdateScheduler = (AppConfigUpdateScheduler) this.target;
                String appId = (String) this.payload;
                // A null or empty appId returns without requesting anything.
                if (TextUtils.isEmpty(appId)) {
                    return;
                }
                appConfigUpdateScheduler.getClass();
                // When this check is false, nothing is requested and only log lines are written.
                if (d_2.i()) {
                    AppConfigEntry query = AppConfigRepository.instance.query(appId);
                    if (query != null) {
                        // A request goes out when there is no entry, when the entry has expired,
                        // or when it has more than 172800000 ms (2 × 24 × 3600 × 1000, 48 h) left.
                        long expireTime = query.timestamp;
                        // an entry valid for at most two more days and not already being requested is kept
                        if (expireTime >= System.currentTimeMillis() && expireTime - System.currentTimeMillis() <= 172800000L && !AppConfigUpdateScheduler.isRequesting(appId)) {
                            d_2.e("AppConfigUpdater", "AppConfigUpdater Does not meet prerequisites for request");
                            return;
                        }
                    }
                    // The single appId is sent as a one-element list.
                    ArrayList appIds = new ArrayList();
                    appIds.add(appId);
                    AppConfigUpdateScheduler.requestConfigs(appIds);
                    return;
                }
                d_2.e("AppConfigUpdater", "net is not connected!");
                d_2.e("AppConfigUpdater", "AppConfigUpdater Does not meet prerequisites for request");
                return;
            case 5:
                if (d_2.a) {
                    d_2.e("ConfigDbManager", "update: " + ((ArrayList) this.payload));
                }
                ChoreographerHolder choreographerHolder = (ChoreographerHolder) this.target;
                choreographerHolder.getClass();
                SQLiteDatabase database = null;
                try {
                    try {
                        // All entries are written in one transaction. setTransactionSuccessful is
                        // reached only after the whole loop, so an exception on any entry rolls
                        // back every row when the transaction ends.
                        database = ((DatabaseHelper) choreographerHolder.helper).getWritableDatabase();
                        database.beginTransaction();
                        Iterator it = ((ArrayList) this.payload).iterator();
                        while (it.hasNext()) {
                            AppConfigEntry appConfigEntry = (AppConfigEntry) it.next();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("app_id", appConfigEntry.appId);
                            contentValues.put("timestamp", Long.valueOf(appConfigEntry.timestamp));
                            // cloud_data and data_hash are put only when non-null, so an update
                            // keeps the stored column values instead of clearing them.
                            JSONObject cloudData = appConfigEntry.config;
                            if (cloudData != null) {
                                contentValues.put("cloud_data", cloudData.toString());
                            }
                            String dataHash = appConfigEntry.dataHash;
                            if (dataHash != null) {
                                contentValues.put("data_hash", dataHash);
                            }
                            // Rows are upserted by app_id: count first, then update or insert,
                            // both inside the transaction.
                            if (DatabaseUtils.queryNumEntries(database, "events_cloud", "app_id=?", new String[]{appConfigEntry.appId}) > 0) {
                                d_2.e("ConfigDbManager", "database updated, row: " + database.update("events_cloud", contentValues, "app_id=?", new String[]{appConfigEntry.appId}));
                            } else {
                                d_2.e("ConfigDbManager", "database inserted, row: " + database.insert("events_cloud", null, contentValues));
                            }
                            ((ConcurrentHashMap) choreographerHolder.updatedApps).put(appConfigEntry.appId, Boolean.TRUE);
                        }
                        database.setTransactionSuccessful();
                        try {
                            database.endTransaction();
                            return;
                        } catch (Exception e) {
                            d_2.g("ConfigDbManager", "Exception while endTransaction:" + e);
                            return;
                        }
                    } catch (Exception e) {
                        // Exceptions are logged, not rethrown. endTransaction without the success
                        // flag rolls the batch back.
                        d_2.h("ConfigDbManager", "updateToDb error: ", e);
                        if (database != null) {
                            try {
                                database.endTransaction();
                                return;
                            } catch (Exception endError) {
                                d_2.g("ConfigDbManager", "Exception while endTransaction:" + endError);
                                return;
                            }
                        }
                        return;
                    }
                } catch (Throwable th) {
                    // This handler only sees throwables that are not Exceptions. It ends the
                    // transaction and rethrows them.
                    if (database != null) {
                        try {
                            database.endTransaction();
                        } catch (Exception endError) {
                            d_2.g("ConfigDbManager", "Exception while endTransaction:" + endError);
                        }
                    }
                    throw th;
                }
            case 6:
                BroadcastManager broadcastManager = BroadcastManager.getInstance();
                broadcastManager.getClass();
                // The screen receiver is registered at most once. The flag is set before the
                // attempt and cleared on failure, so a later run tries again.
                if (!BroadcastManager.mCtaRegistered) {
                    BroadcastManager.mCtaRegistered = true;
                    try {
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("android.intent.action.SCREEN_ON");
                        intentFilter.addAction("android.intent.action.SCREEN_OFF");
                        NotificationParser.appContext.registerReceiver((NetworkReceiver) broadcastManager.screenReceiver, intentFilter);
                        Log.d(d_2.b("BroadcastManager"), "register screen receiver");
                    } catch (Throwable registerError) {
                        BroadcastManager.mCtaRegistered = false;
                    }
                }
                String content = (String) this.payload;
                String detail = (String) this.target;
                // The class lock serialises writes to the cache file among threads of this
                // process.
                synchronized (ConfigGate.class) {
                    // The file name carries the formatted current date, so writing moves to a new
                    // file when that string changes.
                    String fileName = "onetrack_netaccess_" + ConfigGate.dateFormat.format(new Date());
                    File file = new File(ConfigGate.getCacheDir(), fileName);
                    try {
                        // A new file is always written. An existing file is written only while it
                        // is under 10485760 bytes (10 × 1024 × 1024). Size is checked before
                        // writing, so the last write can take the file past that.
                        if (!file.exists()) {
                            if (file.getParentFile().exists()) {
                                file.createNewFile();
                            } else {
                                // A missing parent directory is created before the file.
                                new File(file.getParentFile().getAbsolutePath()).mkdirs();
                                file.createNewFile();
                            }
                            ConfigGate.writeData(content, file, detail);
                            d_2.e("NetworkAccessManager", "cache file size: " + file.length() + " bytes");
                        } else if (file.length() < 10485760L) {
                            // the daily cache file grows up to 10 MB
                            ConfigGate.writeData(content, file, detail);
                            d_2.e("NetworkAccessManager", "cache file size: " + file.length() + " bytes");
                        } else {
                            d_2.e("NetworkAccessManager", "cache file reach max size, ignore!");
                        }
                    } catch (Exception e) {
                        // A failure to create or write the file is logged, and this content is
                        // dropped.
                        d_2.g("NetworkAccessManager", "cta doSaveData error: " + e.getMessage());
                    }
                }
                return;
            case 7:
                HapticTarget hapticTarget = (HapticTarget) this.target;
                String targetAppId = (String) this.payload;
                // The target's lock is held for the whole drain, across every batch.
                synchronized (hapticTarget) {
                    try {
                        ArrayList eventIds = new ArrayList();
                        // Stops after 10001 batches, so a source that keeps returning records
                        // cannot loop forever.
                        int cycle = 0;
                        while (true) {
                            if (cycle > 10000) {
                                d_2.e("SystemImpCacheManager", "exceed max cycle count, maxCount: " + cycle);
                                break;
                            }
                            d_2.e("SystemImpCacheManager", "cycle start");
                            // The id list is reused, so it is cleared at the start of each batch.
                            eventIds.clear();
                            MonitorBatch batch = hapticTarget.fetchBatch(targetAppId);
                            if (batch != null && batch.records != null && batch.records.size() != 0) {
                                for (int index = 0; index < batch.records.size(); index++) {
                                    UsageRecord usageRecord = (UsageRecord) batch.records.get(index);
                                    String name = usageRecord.name;
                                    String value = usageRecord.value;
                                    // Sending stops at the first failed trackEvent. Only the ids
                                    // of records sent before it are collected for deletion.
                                    if (!EventTracker.getInstance().trackEvent(name, value, targetAppId)) {
                                        d_2.e("SystemImpCacheManager", "Failed to trackEvent by binder, break!");
                                        break;
                                    }
                                    // The record time serves as its id for deletion.
                                    eventIds.add(Long.valueOf(usageRecord.time));
                                }
                                // When the delete reports 0 rows the loop ends, and the records
                                // remain for a later run.
                                if (hapticTarget.deleteEvents(eventIds) == 0) {
                                    d_2.g("SystemImpCacheManager", "Delete DB failed!,eventIds.size:" + eventIds.size());
                                    break;
                                }
                                // A partially sent batch deletes the records that were sent, then
                                // ends the drain.
                                if (eventIds.size() != batch.records.size()) {
                                    d_2.j("SystemImpCacheManager", "Failed to trackEvent by binder, exit cycle!");
                                    break;
                                }
                                if (batch.hasMore) {
                                    d_2.e("SystemImpCacheManager", "No more records for appId=" + targetAppId);
                                    break;
                                }
                                cycle++;
                                continue;
                            }
                            d_2.e("SystemImpCacheManager", "满足条件的记录为空，即将返回, appId=" + targetAppId);
                            break;
                        }
                    } catch (Exception e) {
                        // An exception is logged, and the lock is released on leaving the block.
                        d_2.g("SystemImpCacheManager", "trackSystemImpCache error: " + e.getMessage());
                        return;
                    }
                }
                return;
            case 8:
                DropDownHelper dropDownHelper = (DropDownHelper) this.target;
                String currentValue = ((DropDownPreference) dropDownHelper.preference).a0;
                String newValue = (String) this.payload;
                // payload must be non-null. An equal value changes nothing, and a new value is
                // applied only when d(newValue) returns true.
                if (!newValue.equals(currentValue)) {
                    DropDownPreference dropDownPreference = (DropDownPreference) dropDownHelper.preference;
                    if (dropDownPreference.callChangeListener(newValue)) {
                        ((DropDownPreference) dropDownHelper.preference).K(newValue);
                        return;
                    }
                    return;
                }
                return;
            case 9:
                DropDownPreference boundPreference = (DropDownPreference) this.target;
                boundPreference.getClass();
                View itemView = ((PreferenceViewHolder) this.payload).itemView;
                // The selected item text is copied into text1 only for a HyperCellLayout item view
                // with h0 set.
                if (itemView != null && (itemView instanceof HyperCellLayout) && boundPreference.h0) {
                    TextView textView = (TextView) itemView.findViewById(android.R.id.text1);
                    if (textView != null) {
                        textView.setText((CharSequence) boundPreference.c0.getSelectedItem());
                    }
                }
                // The listener is attached whether or not the text was copied.
                boundPreference.c0.setOnItemSelectedListener(boundPreference.l0);
                return;
            case 10:
                // Both references are weak, so a pending run keeps neither the switcher nor the
                // activity alive. Steps for a cleared one are skipped.
                FloatingSwitcher floatingSwitcher = (FloatingSwitcher) ((WeakReference) this.payload).get();
                r_2 activity = (r_2) ((WeakReference) this.target).get();
                if (floatingSwitcher != null) {
                    // If the switcher should not show, F() is called on the activity. If it should
                    // show but is already animating, nothing is done.
                    if (!floatingSwitcher.shouldShow()) {
                        if (activity != null) {
                            activity.F();
                            return;
                        }
                        return;
                    } else if (!floatingSwitcher.animating) {
                        // The offset and the switch config are applied before the transition
                        // starts.
                        floatingSwitcher.updateOffset();
                        SwitchConfig switchConfig = floatingSwitcher.stateInfo;
                        if (switchConfig != null) {
                            switchConfig.notifyClosing();
                        }
                        floatingSwitcher.animateTransition(3, true);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 11:
                LayoutConfig layoutConfig = (LayoutConfig) this.payload;
                // The task is identified by the string form of its hashCode, sent with taskId as
                // message 10.
                String taskHash = String.valueOf(layoutConfig.task.hashCode());
                Bundle bundle = new Bundle();
                bundle.putInt("key_task_id", layoutConfig.taskId);
                bundle.putString("execute_slide", taskHash);
                ((MultiAppManager) this.target).sendMessage(10, bundle);
                return;
            case 12:
                MultiAppManager multiAppManager = MultiAppManager.INSTANCE;
                if (multiAppManager != null) {
                    MultiAppFloatingLifecycleObserver observer = (MultiAppFloatingLifecycleObserver) this.target;
                    // Acts only when either count for observer.b is above 1.
                    if (multiAppManager.countTasks(observer.b) > 1 || multiAppManager.countRunningTasks(observer.b) > 1) {
                        r_2 floatingActivity = (r_2) this.payload;
                        // With FloatingUtils enabled, floating mode is applied and no slide
                        // message is sent.
                        if (FloatingUtils.enabled) {
                            FloatingUtils.applyFloatingMode(floatingActivity, floatingActivity.x.n());
                            return;
                        } else if (floatingActivity.x.n()) {
                            floatingActivity.p();
                            LayoutConfig layout = multiAppManager.findLayout(observer.b, observer.a);
                            if (layout != null) {
                                // The slide message runs at once when the service is set.
                                // Otherwise it is queued on the layout's pendingTasks.
                                DelayedRunnable slideTask = new DelayedRunnable(multiAppManager, 11, layout);
                                if (multiAppManager.service != null) {
                                    slideTask.run();
                                    return;
                                }
                                layout.pendingTasks.add(slideTask);
                                return;
                            }
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                }
                return;
            case 13:
                ViewGroup viewGroup = (ViewGroup) this.payload;
                // viewGroup needs at least one child, since only getChildAt(0) is animated.
                AnimConfig animConfig = AnimConfigs.createConfig(0);
                animConfig.addListeners(new AnimationCallbackListener(this, 2));
                AnimConfigs.applyConfig(viewGroup.getChildAt(0), animConfig);
                return;
            case 14:
                SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.target;
                androidx.customview.widget.ViewDragHelper dragHelper = swipeDismissBehavior.a;
                // Without a drag helper the loop ends.
                if (dragHelper == null) {
                    return;
                }
                // The same runnable is posted for the next animation frame as long as the helper
                // is still settling, and it stops at the first false.
                if (dragHelper.continueSettling(true)) {
                    ((View) this.payload).postOnAnimation(this);
                    return;
                }
                return;
            case 15:
                PopupState popupState = (PopupState) this.target;
                View anchor = (View) popupState.anchor;
                // The animation is kept only if the anchor is attached to a window and canShow is
                // true.
                if (anchor != null && anchor.getWindowToken() != null) {
                    PopupAnimation popupAnimation = (PopupAnimation) this.payload;
                    if (popupAnimation.canShow()) {
                        popupState.animation = popupAnimation;
                    }
                }
                // The pending animation is cleared in every case, even when it was not shown.
                popupState.pendingAnimation = null;
                return;
            // Handles every kind without its own case, including negative values and values above
            // 15.
            default:
                Spinner spinner = (Spinner) this.target;
                int selection = spinner.f;
                // The stored selection is restored only within 0 to count-1. With 3 items, 0 to 2
                // are applied and -1 or 3 are ignored.
                if (selection >= 0 && spinner.getAdapter() != null && spinner.f < spinner.getAdapter().getCount()) {
                    spinner.setSelection(spinner.f);
                }
                // The listener is installed only when none is set, so an existing listener is
                // never replaced.
                if (spinner.getOnItemSelectedListener() == null) {
                    spinner.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) this.payload);
                    return;
                }
                return;
        }
    }
}
