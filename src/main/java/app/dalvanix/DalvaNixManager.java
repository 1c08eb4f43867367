/*
 * Keeps an ordered list of notification-derived widgets for the rear screen and tracks which entry
 * is shown through currentIndex, plus a saved indexBeforeInactive used while the manager is
 * inactive. Updates arrive through postWidgetUpsert or updateMusicWidget into upsertWidget, which
 * either refreshes an entry in place or builds a WidgetInfo and places it with insertWidget.
 * Removals go through handleNotificationRemoved, removeWidgetChecked and removeWidgetByKey, which
 * keep both indices on the same entries and keep the widgets list, widgetsByKey and widgetsById in
 * step. collectWidgetItems turns the list into WidgetEntry objects and consumes pendingPopupKey,
 * the one-shot popup request set by upserts and inserts. Per-app switches in appEnabledMap and
 * supportedPackages decide which widgets are dropped when settings change, and init must run first
 * because it sets the context and the authHelper that handleNotificationRemoved uses.
 */
package app.dalvanix;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserManager;

import com.miui.maml.elements.MusicController;
import com.xiaomi.subscreencenter.SubScreenCenterApp;

import app.monitor.ActionCallback;
import app.aon.AONServiceCallback;
import app.business.BusinessConfig;
import app.device.BgThread;
import app.device.ConfigHolder;
import app.device.SubScreenDeviceConfig;
import app.guide.ControllerHolder;
import app.guide.SettingsAppController;
import app.guide.SubAppInfo;
import app.notification.NotificationParams;
import analytics.event.NotificationParser;
import android.util.Pair;
import app.screen.UpsideDownController;
import app.persistence.BroadcastDispatcher;
import app.ui2.IntentReceiver;
import app.widget2.WidgetEntry;
import app.widget.util.AppConfig;
import app.widget.util.AuthHelper;
import app.widget.util.DalvaNixUtils;
import app.widget.util.SubScreenAuthManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import logger.FLLog;

public final class DalvaNixManager {
    /**
     * Runs on the main looper; UI refreshes, removal dispatch, widget upserts and delayed music
     * restores are all posted here, so they execute one at a time on the main thread in posting
     * order.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared background pool taken from BgThread in the static initializer; app-list refreshes,
     * reports and process wake-ups run on it.
     */
    public static final ExecutorService executor;
    /**
     * Display order of widgets; currentIndex and indexBeforeInactive are positions in this list,
     * so every insert or removal has to shift them. Several callers synchronize on this list
     * before changing it.
     */
    public final ArrayList widgets = new ArrayList<>();
    /**
     * Keyed by the notification key that each WidgetInfo holds in its title field; upsertWidget
     * re-keys the entry when the notification key changes and removeWidgetByKey removes it by
     * title.
     */
    public final ConcurrentHashMap widgetsByKey = new ConcurrentHashMap<>();
    /**
     * Keyed by WidgetInfo.uid, which for widgets created here is the hash code of the widget key.
     */
    public final ConcurrentHashMap widgetsById = new ConcurrentHashMap<>();
    public Context context;
    public ContentResolver contentResolver;
    public ActionCallback widgetListener;
    /**
     * Position of the shown widget, or -1 when none is shown; dismissWidgets copies it into
     * indexBeforeInactive before resetting it to -1.
     */
    public int currentIndex = -1;
    /**
     * Position to return to after a dismissal, or -1; cleared whenever a popup is requested so the
     * popup target wins over the old position.
     */
    public int indexBeforeInactive = -1;
    /**
     * While false, new widgets are recorded in newlyCreatedKeys, disable_popup inserts update
     * indexBeforeInactive, and removals also shift indexBeforeInactive.
     */
    public boolean active = false;
    /**
     * Keys of widgets created while inactive; collectWidgetItems leaves their visible flag set,
     * refreshDisplayIndex prefers them, and resetNewlyCreated clears the set.
     */
    public final ConcurrentHashMap.KeySetView newlyCreatedKeys = ConcurrentHashMap.newKeySet();
    /**
     * Time in milliseconds of the last swipe-out broadcast, keyed by composite_key in
     * sendSwitchOutBroadcast and by widget key in dismissWidgets; entries go when the widget is
     * removed or after an hour in dismissWidgets.
     */
    public final ConcurrentHashMap lastBroadcastTimes = new ConcurrentHashMap<>();
    /**
     * Maps a joined package/business key to a widget key; removeWidgetByKey drops the mapping only
     * when the removed widget is the one it points to.
     */
    public final ConcurrentHashMap rearProtectedKeys = new ConcurrentHashMap<>();
    /**
     * Keyed by joined package/business; removeWidgetChecked clears the entry for the business of
     * any key it is asked to remove.
     */
    public final ConcurrentHashMap pendingCompositeKeys = new ConcurrentHashMap<>();
    /**
     * One-shot popup request: upsertWidget, updateMusicWidget and insertWidget callers set it,
     * findDisplayIndex looks it up, and collectWidgetItems reads and clears it under popupLock.
     */
    public String pendingPopupKey = null;
    public final Object popupLock = new Object();
    /**
     * Last music bundle; onAppStatusChanged uses a copy of it to rebuild the music widget when the
     * music switch is turned back on.
     */
    public Bundle musicData = null;
    /**
     * Pending removal posted on mainHandler; cancelMusicAutoRemove takes it off the queue and
     * clears the field.
     */
    public ManagerTask musicAutoRemoveTask = null;
    /**
     * Time of the last scheduled music restore, used to delay a second restore requested within
     * 200 ms.
     */
    public long lastMusicRestoreTime = 0L;
    public Runnable pendingRestoreRunnable = null;
    /**
     * Switch state per app, or per app_business key for multi-business apps, filled by
     * refreshSupportedApps and changed by status callbacks.
     */
    public final ConcurrentHashMap appEnabledMap = new ConcurrentHashMap<>();
    /**
     * Base package names of the apps listed in settings; for app_business keys only the package
     * part is stored here.
     */
    public final ConcurrentHashMap.KeySetView supportedPackages = ConcurrentHashMap.newKeySet();
    public final ArrayList userProfiles = new ArrayList<>();
    public AuthHelper authHelper;
    public boolean startupDone = false;
    /**
     * When set and the manager is inactive, findDisplayIndex returns indexBeforeInactive once and
     * clears the flag.
     */
    public boolean pendingRestoreFlag = false;
    /**
     * Keyed by composite key; removeWidgetChecked drops an entry whenever the matching
     * notification is removed.
     */
    public final ConcurrentHashMap pendingRingingWidgets = new ConcurrentHashMap<>();
    public final AONServiceCallback statusObserver = new AONServiceCallback(this, 1);

    static {
        ExecutorService bgExecutor;
        // The lock on BgThread.class makes the start check and the read of threadPool one step, so
        // the pool read here is the one ensureStarted prepared.
        synchronized (BgThread.class) {
            BgThread.ensureStarted();
            bgExecutor = BgThread.threadPool;
        }
        executor = bgExecutor;
    }

    /**
     * Registers the configured music packages with MusicController; an empty list registers
     * nothing, and any exception is logged rather than thrown so init carries on.
     */
    public static void initMusicPackageFilter() {
        try {
            ArrayList musicPackages = new ArrayList(AppConfig.getMusicPackages());

            if (!musicPackages.isEmpty()) {
                MusicController.addMusicPackageList(musicPackages);
                FLLog.i("DalvaNixManager", "Music package filter initialized with %d packages: %s", musicPackages.size(), musicPackages);
            }
        } catch (Exception e) {
            FLLog.e("DalvaNixManager", "Failed to initialize music package filter", e);
        }
    }

    /**
     * A lower priority value wins, and on equal priority the later lastUpdateTime wins; for
     * priorities [3, 1, 1] with update times [0, 100, 200] the scan picks index 2. An empty list
     * gives -1.
     */
    public final int findTopPriorityIndex() {
        ArrayList widgets = this.widgets;
        if (widgets.isEmpty()) return -1;

        int topIndex = 0;
        WidgetInfo topWidget = (WidgetInfo) widgets.get(0);

        for (int i = 1; i < widgets.size(); i++) {
            WidgetInfo w = (WidgetInfo) widgets.get(i);
            if (w.priority < topWidget.priority ||
                (w.priority == topWidget.priority && w.lastUpdateTime > topWidget.lastUpdateTime)) {
                topIndex = i;
                topWidget = w;
            }
        }

        // When the first widget wins, the list has more than one entry and every widget passes
        // TaggedFilter, the last index is chosen instead; a single widget always yields 0.
        if (topIndex == 0 && widgets.size() > 1 && widgets.stream().allMatch(new TaggedFilter(this, 1))) {
            return widgets.size() - 1;
        }

        return topIndex;
    }

    /**
     * Sends a swipe-out broadcast only for the shown widget, and only when its extras ask for a
     * swipe_out_screen_listener and DalvaNixUtils allows it to show. An out-of-range currentIndex,
     * including -1, returns at once.
     */
    public final void sendSwitchOutBroadcast() {
        if (this.currentIndex < 0 || this.currentIndex >= this.widgets.size()) {
            return;
        }

        WidgetInfo current = (WidgetInfo) this.widgets.get(this.currentIndex);
        Bundle bundle = current.extras;
        if (bundle != null && bundle.getBoolean("swipe_out_screen_listener", false) &&
                    DalvaNixUtils.isAllowedToShow(current.extras)) {
            String packageName = current.getPackageName();
            String business = current.extras.getString("business", "default");

            // Before init has set the context nothing is sent and no time is recorded.
            if (context != null && current.extras != null && packageName != null) {
                // Widgets without a composite_key share a single throttle entry.
                String compositeKey = current.extras.getString("composite_key", "");
                ConcurrentHashMap broadcastTimes = this.lastBroadcastTimes;

                Long lastBroadcastTime = (Long) broadcastTimes.get(compositeKey);
                long currentTime = System.currentTimeMillis();
                // Throttles to one broadcast per composite key per second: a previous send at
                // 10000 ms and a current time of 10800 ms gives a gap of 800, so the broadcast is
                // skipped.
                if (lastBroadcastTime != null && currentTime - lastBroadcastTime < 1000L) {
                    FLLog.d("DalvaNixUtils", "Skip broadcast (sent within 1s): %s", compositeKey);
                    return;
                }

                // The notification ID defaults to 0 when the extras do not carry one.
                int notificationId = current.extras.getInt("notification_id", 0);
                ArrayList notificationIds = new ArrayList<>();
                ArrayList alarmPackages = new ArrayList<>();
                ArrayList alarmActions = new ArrayList<>();
                ArrayList notificationKeys = new ArrayList<>();

                notificationIds.add(notificationId);
                DalvaNixUtils.collectAlarmInfo(current.extras, alarmPackages, alarmActions, notificationKeys);
                DalvaNixUtils.sendTargetedBroadcast(context, packageName, notificationIds, alarmPackages, alarmActions, notificationKeys);

                // The time is recorded only after sending, so a skipped or failed path leaves the
                // previous timestamp in place.
                broadcastTimes.put(compositeKey, currentTime);
                FLLog.i("DalvaNixManager", "Sent switch out broadcast to %s:%s (notificationId=%d)", new Object[]{packageName, business, current.extras.getInt("notification_id", 0)});
            }
        }
    }

    /**
     * Returns true when a widget with the key existed and was removed, false when it was missing
     * or the removal was refused. removeWidgetsForNotification relies on this result to stop after
     * the first business key that matches.
     */
    public final boolean removeWidgetChecked(int reason, String compositeKey, String packageName) {
        Pair parts = DalvaNixUtils.parseCompositeKey(compositeKey);
        // The pending composite entry is cleared before the refusal check below, so it goes even
        // when the widget itself stays; the business falls back to AppConfig when the key carries
        // none.
        if (parts != null) {
            String businessInKey = (String) parts.second;

            if (businessInKey == null) {
                businessInKey = AppConfig.getBusiness(packageName);
            }

            if (businessInKey != null) {
                String key = DalvaNixUtils.joinKeyParts(packageName, businessInKey);
                this.pendingCompositeKeys.remove(key);
            }
        }

        if (pendingRingingWidgets.remove(compositeKey) != null) {
            FLLog.w("DalvaNixManager", "Removed pending ringing notification: %s", compositeKey);
        }

        // Reason 0 is treated as a removal started by the app; for packages DalvaNixUtils reports
        // as supported it is refused and the widget stays.
        if (reason == 0) {
            Pair keyParts = DalvaNixUtils.parseCompositeKey(compositeKey);
            if (DalvaNixUtils.isPackageSupported(packageName, keyParts != null ? (String) keyParts.second : null)) {
                FLLog.i("DalvaNixUtils", "Ignoring app-initiated removal for protected app: %s, key: %s", new Object[]{packageName, compositeKey});
                FLLog.w("DalvaNixManager", "Ignoring removal for protected widget: %s", compositeKey);
                return false;
            }
        }

        if (findWidget(compositeKey) == null) {
            FLLog.w("DalvaNixManager", "Widget not found for compositeKey: %s", compositeKey);
            return false;
        }
        FLLog.w("DalvaNixManager", "Found widget for compositeKey: %s, removing", compositeKey);

        // Only a real removal schedules a UI refresh and tells UpsideDownController that the
        // package has no current notification.
        if (this.removeWidgetByKey(compositeKey)) {
            this.postUiRefresh();

            SubScreenCenterApp app = SubScreenCenterApp.instance;
            if (app != null) {
                UpsideDownController controller = app.upsideDownController;
                if (controller != null) {
                    controller.onNotificationUpdated(null, packageName, false);
                }
            }
        }

        return true;
    }

    /**
     * Each call posts a separate ManagerTask to the main thread; calls are not merged.
     */
    public final void postUiRefresh() {
        mainHandler.post(new ManagerTask(this, 1));
    }

    /**
     * Chooses the index to show in this order: the pending popup widget, a one-time restore of
     * indexBeforeInactive, the current or saved index while inactive, the current index, then 0,
     * or -1 for an empty list. pendingPopupKey is read but not cleared here.
     */
    public final int findDisplayIndex() {
        String pendingKey = this.pendingPopupKey;
        ArrayList widgets = this.widgets;

        if (pendingKey != null) {
            for (int i = 0; i < widgets.size(); i++) {
                WidgetInfo w = (WidgetInfo) widgets.get(i);
                if (w.key.equals(this.pendingPopupKey)) {
                    FLLog.d("DalvaNixManager", "Found pending popup widget at index %d: %s", i, this.pendingPopupKey);
                    return i;
                }
            }
            FLLog.w("DalvaNixManager", "Pending popup widget not found: %s", this.pendingPopupKey);
        }

        // Example: with three widgets, pendingRestoreFlag set, inactive and indexBeforeInactive 2,
        // this returns 2 and clears the flag so the next call falls through to the later checks.
        if (pendingRestoreFlag && !active && indexBeforeInactive >= 0 && indexBeforeInactive < widgets.size()) {
            FLLog.d("DalvaNixManager", "Pin restored first update, using mIndexBeforeInactive: %d", indexBeforeInactive);
            pendingRestoreFlag = false;
            return indexBeforeInactive;
        }

        if (!active) {
            if (currentIndex >= 0 && currentIndex < widgets.size()) {
                FLLog.d("DalvaNixManager", "Using current display index while inactive: %d", currentIndex);
                return currentIndex;
            }

            if (indexBeforeInactive >= 0 && indexBeforeInactive < widgets.size()) {
                FLLog.d("DalvaNixManager", "Using previous index while inactive: %d", indexBeforeInactive);
                return indexBeforeInactive;
            }
        }

        if (currentIndex >= 0 && currentIndex < widgets.size()) {
            return currentIndex;
        }

        return widgets.isEmpty() ? -1 : 0;
    }

    /**
     * Does nothing when no auto-remove is pending, so it can be called freely.
     */
    public final void cancelMusicAutoRemove() {
        if (this.musicAutoRemoveTask != null) {
            mainHandler.removeCallbacks(this.musicAutoRemoveTask);
            this.musicAutoRemoveTask = null;
            FLLog.d("DalvaNixManager", "Cancelled music auto remove task");
        }
    }

    /**
     * Holds the widgets lock across removal and cleanup; musicData is cleared and the auto-remove
     * cancelled only when a music widget was actually present. init calls this to drop any music
     * widget left over at startup.
     */
    public final void clearMusicWidget() {
        synchronized (this.widgets) {
            String musicKey = "unified.music:music_media";
            boolean removed = removeWidgetByKey(musicKey);

            if (removed) {
                this.musicData = null;
                cancelMusicAutoRemove();
                postUiRefresh();
                FLLog.i("DalvaNixManager", "Music widget cleared");
            }
        }
    }

    /**
     * Inserts or updates the widget for key and returns false only for an identical update
     * arriving within 500 ms of the last one. An update that asks for a popup moves the widget to
     * the shown slot and sets pendingPopupKey; a new widget is placed by insertWidget and added to
     * both lookup maps.
     */
    public final boolean upsertWidget(String key, String packageName, int uid,
                          String notificationKey, String business, int notificationId, int priority,
                          Bundle extras, NotificationParams aonParams) {

        WidgetInfo existing = this.findWidget(key);

        if (existing != null) {
            // Captured before updateContent so a switch from popup-enabled to disable_popup can be
            // detected below.
            boolean wasPopupEnabled = !existing.isPopupDisabled();

            int oldIndex = this.widgets.indexOf(existing);
            // Keeps widgetsByKey in step with the title field; on this path lastUpdateTime moves
            // only when the notification key changes.
            if (!existing.title.equals(notificationKey)) {
                this.widgetsByKey.remove(existing.title);
                this.widgetsByKey.put(notificationKey, existing);
                existing.title = notificationKey;
                existing.lastUpdateTime = System.currentTimeMillis();
            }

            // Changes are detected by the hash of the rear and focus parameters stored in tag; a
            // different hash restarts the popup clock.
            String currentHash = "" + (extras.getString("miui.rear.param", "") + "|" + extras.getString("miui.focus.param", "")).hashCode();

            if (!currentHash.equals(existing.tag)) {
                existing.tag = currentHash;
                existing.lastPopupTime = System.currentTimeMillis();
            } else {
                long now = System.currentTimeMillis();
                long timeSinceLastPopup = now - existing.lastPopupTime;
                // With an unchanged hash and the last popup 300 ms ago, the update is skipped and
                // nothing in the widget changes.
                if (timeSinceLastPopup < 500L) {
                    FLLog.d("DalvaNixManager", "Skip identical update within %dms for %s", timeSinceLastPopup, existing.key);
                    return false;
                }

                existing.lastPopupTime = now;
            }

            // The existing uid is passed on so the widget keeps its identity across updates.
            Bundle bundle = DalvaNixUtils.buildNotificationBundle(extras, existing.key, packageName, uid, notificationKey, existing.uid, business, notificationId, priority, aonParams);
            existing.updateContent(priority, bundle);

            boolean hasEnableFloat = (existing.extras != null) && existing.extras.getBoolean("enableFloat", false);
            boolean hasForcePopup = (existing.extras != null) && existing.extras.getBoolean("force_popup", false);
            boolean isPopupDisabled = existing.isPopupDisabled();
            // A float or forced popup moves the widget into the shown slot: with [A, B, C, D],
            // currentIndex 1 and D updated at index 3, removing D leaves currentIndex at 1 and
            // inserting there gives [A, D, B, C], so D is shown. When the widget is already the
            // shown one it is not moved.
            if(!isPopupDisabled && (hasEnableFloat || hasForcePopup)) {
                synchronized (this.popupLock) {
                    this.pendingPopupKey = existing.key;
                }
                this.indexBeforeInactive = -1;
                if (currentIndex >= 0 && oldIndex != currentIndex) {
                    widgets.remove(oldIndex);
                    if (oldIndex < currentIndex) {
                        currentIndex--;
                    }
                    widgets.add(currentIndex, existing);
                }
                FLLog.d("DalvaNixManager", "Widget will trigger popup: %s", existing.key);
                return true;
            }

            // When an update turns on disable_popup, the widget is moved to the shown slot and
            // currentIndex is bumped past it, so the display stays where it was: [A, B, C] with
            // currentIndex 1 and C updated becomes [A, C, B] with currentIndex 2, still B.
            if (wasPopupEnabled && isPopupDisabled && currentIndex >= 0) {
                FLLog.d("DalvaNixManager", "Widget disable_popup changed: false -> true");
                widgets.remove(oldIndex);
                if (oldIndex < currentIndex) {
                    currentIndex--;
                }

                widgets.add(currentIndex, existing);
                currentIndex++;
            }
        } else {
            // Deriving the uid from the key hash gives the same key the same uid each time it is
            // created again.
            int stableUid = key.hashCode();

            Bundle bundle = DalvaNixUtils.buildNotificationBundle(extras, key, packageName, uid, notificationKey, stableUid, business, notificationId, priority, aonParams);

            WidgetInfo newWidget = new WidgetInfo(key, notificationKey, stableUid, priority, bundle);
            // Both flags start true so the first collectWidgetItems reports the new widget as
            // changed.
            newWidget.visible = true;
            newWidget.changed = true;

            if(!newWidget.isPopupDisabled()) {
                synchronized (this.popupLock) {
                    pendingPopupKey = key;
                }
                this.indexBeforeInactive = -1;
                FLLog.d("DalvaNixManager", "New widget needs popup: %s (disablePopup=%s)", key, newWidget.isPopupDisabled());
            } else {
                FLLog.d("DalvaNixManager", "New widget has disable_popup, won't trigger popup: %s", key);
            }

            // Keys created while inactive keep their visible flag through collectWidgetItems until
            // resetNewlyCreated runs.
            if (!active) {
                newlyCreatedKeys.add(key);
                FLLog.d("DalvaNixManager", "Widget created while DalvaNix inactive: %s", key);
            }

            insertWidget(newWidget);

            this.widgetsByKey.put(notificationKey, newWidget);
            this.widgetsById.put(stableUid, newWidget);

            FLLog.i("DalvaNixManager", "Widget created: %s:%s id=%d, list size=%d, current=%d", packageName, business, stableUid, widgets.size(), currentIndex);
        }

        return true;
    }

    /**
     * Builds one WidgetEntry per widget in list order and clears the per-widget change flags. The
     * popup request is taken and cleared under popupLock, so only the first collection after a
     * request marks a widget with force_popup.
     */
    public final ArrayList collectWidgetItems() {
        ArrayList items = new ArrayList<>();

        String pendingKey;
        synchronized (popupLock) {
            pendingKey = pendingPopupKey;
            pendingPopupKey = null;
        }

        for (WidgetInfo w : (ArrayList<WidgetInfo>) widgets) {
            // Flag 2 marks entries that changed or are still visible; the music widget always gets
            // it.
            boolean visible = w.changed || w.visible || w.key.equals("unified.music:music_media");
            WidgetEntry entry = null;
            ArrayList supportedBusinesses = DalvaNixUtils.supportedBusinesses;

            Bundle bundle = w.extras;
            // Pin widgets become a text entry for pin_type 4 or an image entry for pin_type 5; any
            // other pin type produces no entry and is left out of the result.
            if (bundle != null && bundle.getBoolean("is_pin", false)) {
                if (bundle != null && bundle.getBoolean("is_pin", false)) {
                    int type = bundle.getInt("pin_type", -1);
                    int packageNameHash = w.uid;

                    if (type == 4) {
                        entry = WidgetEntry.ofText(packageNameHash, bundle.getString("pin_message"), bundle);
                    } else if (type == 5) {
                        entry = WidgetEntry.ofImage(packageNameHash, (Uri) bundle.getParcelable("pin_image"), bundle);
                    }
                }
            } else if (w.extras.getBoolean("is_remote_view", false)) {
                // Remote-view widgets use entry type 3; all other non-pin widgets use type 2 with
                // a display name from the package settings.
                int flag = visible ? 2 : 0;

                entry = new WidgetEntry(w.uid, 3, flag, w.extras, false, null, null, null, null, null,
                        w.isPopupDisabled(), w.extras != null && w.extras.getBoolean("show_time_tip", true), -1);
            } else {
                String packageName = w.getPackageName();
                String business = w.extras.getString("business", "default");
                w.extras.getInt("index", 0);

                String displayName = DalvaNixUtils.findPackageSetting(packageName, business);

                int flag = visible ? 2 : 0;

                entry = new WidgetEntry(w.uid, 2, flag, w.extras, false, displayName, null, null, null, null, w.isPopupDisabled(), w.extras != null && w.extras.getBoolean("show_time_tip", true), -1);
            }

            if (entry != null && entry.extra != null) {
                boolean forcePopup = w.key.equals(pendingKey);
                // force_popup is written on every entry, true only for the requested key, so a
                // stale true from an earlier pass is overwritten.
                entry.extra.putBoolean("force_popup", forcePopup);
                if (forcePopup) {
                    FLLog.d("DalvaNixManager", "Setting force_popup=true for widget: %s", w.key);
                }
            }

            if (entry != null) {
                items.add(entry);
            }

            w.changed = false;
            // While inactive, newly created widgets skip the reset and stay visible on later
            // passes.
            if (!active && newlyCreatedKeys.contains(w.key)) {
                continue;
            }

            w.visible = false;
        }
        return items;
    }

    /**
     * Creates the music widget under a fixed key with priority 500 and a popup request, or
     * switches an existing one to a different source app. A second update from the same app leaves
     * the widget content untouched.
     */
    public final void updateMusicWidget(String packageName, Bundle data) {
        synchronized (this.widgets) {
            String musicKey = "unified.music:music_media";
            WidgetInfo existing = findWidget(musicKey);

            if (existing == null) {
                FLLog.d("DalvaNixManager", "Creating new music widget for %s", packageName);

                Bundle widgetBundle = DalvaNixUtils.createMusicBundle(packageName, data);
                NotificationParams params = NotificationParser.createDefaultParams();

                // upsertWidget sets the popup request only when popup is enabled; the explicit
                // request below sets it for the music widget in every case.
                upsertWidget(musicKey, "unified.music", 0, data.getString("notificationKey", ""), "music", 0, 500, widgetBundle, params);

                synchronized (popupLock) {
                    pendingPopupKey = musicKey;
                }
                indexBeforeInactive = -1;
                FLLog.d("DalvaNixManager", "New music widget will trigger popup");
                postUiRefresh();
            } else {
                String currentApp = existing.extras.getString("creator_package", "");

                if (!packageName.equals(currentApp)) {
                    FLLog.d("DalvaNixManager", "Switching music app from %s to %s", currentApp, packageName);
                    Bundle newBundle = DalvaNixUtils.createMusicBundle(packageName, data);
                    existing.updateContent(existing.priority, newBundle);
                    postUiRefresh();
                } else {
                    FLLog.d("DalvaNixManager", "Skipping update music data for same app: %s", packageName);
                }
            }
        }
    }

    /**
     * Unlike clearMusicWidget, musicData is cleared even when no music widget existed, and a
     * pending auto-remove is left in place.
     */
    public final void clearMusicCache() {
        String musicKey = "unified.music:music_media";

        synchronized (this.widgets) {
            if (this.removeWidgetByKey(musicKey)) {
                this.postUiRefresh();
            }
        }

        this.musicData = null;
        FLLog.w("DalvaNixManager", "Cleared music data cache when removing widget");
    }

    /**
     * Linear scan for the first widget whose key matches; returns null when none does and takes no
     * lock itself.
     */
    public final WidgetInfo findWidget(String key) {
        Iterator iterator = this.widgets.iterator();

        WidgetInfo item;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            item = (WidgetInfo) iterator.next();
        } while(!item.key.equals(key));

        return item;
    }

    /**
     * Picks the shown index: an empty list resets both indices; a valid currentIndex is kept;
     * otherwise the last visible, popup-enabled widget created while inactive, then the saved
     * index, then findTopPriorityIndex. Every non-empty path clears newlyCreatedKeys.
     */
    public final void refreshDisplayIndex() {
        ArrayList widgets = this.widgets;
        if (widgets.isEmpty()) {
            currentIndex = -1;
            indexBeforeInactive = -1;
            return;
        }

        if (currentIndex >= 0 && currentIndex < widgets.size()) {
            FLLog.d("DalvaNixManager", "Keeping current display index: %d", currentIndex);
            resetNewlyCreated();
            return;
        }

        // The scan runs from the end, so among several new widgets the one with the highest index
        // is chosen.
        for (int i = widgets.size() - 1; i >= 0; i--) {
            WidgetInfo w = (WidgetInfo) widgets.get(i);
            if (w.visible && !w.isPopupDisabled() && newlyCreatedKeys.contains(w.key)) {
                currentIndex = i;
                FLLog.d("DalvaNixManager", "Found new popup-enabled widget at index %d", i);
                resetNewlyCreated();
                return;
            }
        }

        // Example: three widgets, currentIndex -1, indexBeforeInactive 1 and no new widgets gives
        // currentIndex 1, after which the saved index is reset to -1.
        if (indexBeforeInactive >= 0 && indexBeforeInactive < widgets.size()) {
            currentIndex = indexBeforeInactive;
            FLLog.d("DalvaNixManager", "Restoring to previous index: %d", currentIndex);
        } else {
            currentIndex = findTopPriorityIndex();
            FLLog.d("DalvaNixManager", "Selected default widget at index: %d", currentIndex);
        }

        resetNewlyCreated();

        if (currentIndex >= 0) {
            indexBeforeInactive = -1;
        }
    }

    /**
     * Saves the shown index for later restore and hides the display. For a dismissal by the user,
     * widgets asking for swipe-out notice that were updated after their last broadcast are grouped
     * by package, and each package gets one broadcast carrying all its notification IDs.
     */
    public final void dismissWidgets(boolean dismissedByUser) {
        indexBeforeInactive = currentIndex;
        currentIndex = -1;

        if (dismissedByUser) {
            FLLog.i("DalvaNixManager", "User manually dismissed DalvaNix, sending swipe out broadcast if needed");

            HashMap packageWidgets = new HashMap<>();
            for (WidgetInfo w : (ArrayList<WidgetInfo>) widgets) {
                Bundle b = w.extras;
                if (b != null && b.getBoolean("swipe_out_screen_listener", false) &&
                            DalvaNixUtils.isAllowedToShow(w.extras)) {
                    Long lastBroadcastTime = (Long) lastBroadcastTimes.get(w.key);
                    // A widget with no recorded broadcast, or updated since the last one,
                    // qualifies; a widget already notified and not updated since is skipped.
                    if (lastBroadcastTime == null || w.lastUpdateTime > lastBroadcastTime) {
                        String packageName = w.getPackageName();
                        ((List) packageWidgets.computeIfAbsent(packageName, k -> new ArrayList())).add(w);
                    }
                }
            }

            // Returning here also skips the hourly pruning of old broadcast times below.
            if (packageWidgets.isEmpty()) {
                FLLog.d("DalvaNixManager", "No widgets need swipe out broadcast");
                return;
            }

            long currentTime = System.currentTimeMillis();

            for (Map.Entry entry : (Set<Map.Entry>) packageWidgets.entrySet()) {
                String packageName = (String) entry.getKey();
                List widgetList = (List) entry.getValue();

                ArrayList notificationIds = new ArrayList<>();
                ArrayList alarmPackages = new ArrayList<>();
                ArrayList alarmActions = new ArrayList<>();
                ArrayList widgetKeys = new ArrayList<>();

                // All widgets of a package get the same timestamp, so two widgets from one package
                // produce one broadcast with two IDs and two recorded times.
                for (WidgetInfo w : (List<WidgetInfo>) widgetList) {
                    notificationIds.add(w.extras.getInt("notification_id", 0));
                    DalvaNixUtils.collectAlarmInfo(w.extras, alarmPackages, alarmActions, widgetKeys);
                    Long timeAsObject = currentTime;
                    lastBroadcastTimes.put(w.key, timeAsObject);
                }

                DalvaNixUtils.sendTargetedBroadcast(context, packageName, notificationIds, alarmPackages, alarmActions, widgetKeys);

                FLLog.i("DalvaNixManager", "Sent swipe out broadcast to %s (%d widgets)", packageName, widgetList.size());
            }

            // Drop broadcast timestamps older than one hour.
            long expireTime = System.currentTimeMillis() - 3600000L;
            lastBroadcastTimes.entrySet().removeIf(entry -> ((Long) ((Map.Entry) entry).getValue()).longValue() < expireTime);
        } else {
            FLLog.i("DalvaNixManager", "DalvaNix auto-dismissed by system, skipping broadcast");
        }
    }

    /**
     * The package is dropped from the auth cache at once on the calling thread; the actual removal
     * runs later on the main thread. authHelper is set by init, so this needs init to have run.
     */
    public final void handleNotificationRemoved(String pkg, int id, int reason, String key) {
        FLLog.w("DalvaNixManager", "handleNotificationRemoved: %s, ID: %d, key: %s", pkg, id, key);

        this.authHelper.cachedPackages.remove(pkg);

        mainHandler.post(new DispatchTask(this, id, pkg, key, reason));
    }

    /**
     * Does nothing on devices without an independent rear screen, and returns early on a second
     * call because the context is already set.
     */
    public final void init(Context context) {
        if (!SubScreenDeviceConfig.isIndependentRearDevice()) {
            FLLog.i("DalvaNixManager", "DalvaNix not supported, skip manager initialization");
            return;
        }

        if (this.context != null) {
            return;
        }
        // Keeping the application context rather than the passed one avoids holding a
        // shorter-lived component.
        this.context = context.getApplicationContext();
        this.contentResolver = this.context.getContentResolver();
        this.context.getPackageManager();
        // Appends the user profiles reported by the user service; a second init cannot append
        // again because of the early return.
        UserManager userManager = (UserManager) this.context.getSystemService("user");
        this.userProfiles.addAll(userManager.getUserProfiles());
        this.widgetListener = new ActionCallback(this, 26);

        initMusicPackageFilter();

        if (this.context != null) {
            // Queues ManagerTask mode 2 on the background pool.
            executor.execute(new ManagerTask(this, 2));
        }
        ActionConsumer2 configListener = new ActionConsumer2(this, 1);
        // Registers a config listener on the shared device config.
        ConfigHolder.config.addListener(configListener, true);

        clearMusicWidget();

        // The auth manager is started only if it has no context yet, so an already started manager
        // is reused.
        AuthHelper helper = this.authHelper = new AuthHelper(mainHandler);
        Context appContext = this.context;
        SubScreenAuthManager authManager = helper.authManager;
        if (authManager.context != null) {
            FLLog.d("SubScreenAuthManager", "Already initialized");
        } else {
            authManager.context = appContext.getApplicationContext();
            authManager.start(appContext);
        }
        FLLog.i("DalvaNixAuthHelper", "DalvaNixAuthHelper initialized");

        Context receiverContext = this.context;
        // On a user-unlock broadcast the receiver runs ManagerTask mode 8; a registration failure
        // is logged and init goes on.
        ManagerTask unlockTask = new ManagerTask(this, 8);
        ArrayList supportedBusinesses = DalvaNixUtils.supportedBusinesses;
        if (receiverContext != null) {
            IntentReceiver unlockReceiver = new IntentReceiver(unlockTask, 6);
            IntentFilter filter = new IntentFilter("android.intent.action.USER_UNLOCKED");
            try {
                receiverContext.registerReceiver(unlockReceiver, filter);
                FLLog.i("DalvaNixUtils", "Registered user unlock receiver");
            } catch (Exception e) {
                FLLog.e("DalvaNixUtils", "Failed to register unlock receiver", e);
            }
        } else {
            FLLog.w("DalvaNixUtils", "Invalid parameters for unlock listener");
        }

        // Connects this manager to UpsideDownController as its pendingStore when the app instance
        // and controller exist.
        SubScreenCenterApp app = SubScreenCenterApp.instance;
        if (app != null) {
            UpsideDownController controller = app.upsideDownController;
            if (controller != null) {
                controller.pendingStore = this;
                FLLog.i("DalvaNixUtils", "Connected to UpsideDownController");
            }
        }

        FLLog.i("DalvaNixManager", "DalvaNixManager initialized");
    }

    /**
     * Places a new widget relative to the shown one. Popup-forcing widgets go just after the
     * current index, disable_popup widgets at the current index, and normal widgets by priority
     * after the current one; with nothing shown, every kind is appended. Afterwards currentIndex
     * is shifted so it keeps pointing at the same widget.
     */
    public final void insertWidget(WidgetInfo info) {
        int targetIndex;

        int hasForcePopup = (info.extras != null && info.extras.getBoolean("force_popup", false)) ? 1 : 0;
        int hasVoice = (info.extras != null && info.extras.getBoolean("enableFloat", false)) ? 1 : 0;
        boolean popupDisabled = info.isPopupDisabled();
        ArrayList widgets = this.widgets;
        if (hasForcePopup != 0 || hasVoice != 0 || popupDisabled) {
            if (this.currentIndex == -1) {
                targetIndex = widgets.size();
            } else {
                // Example: with currentIndex 2, a popup widget goes to 3 and currentIndex stays 2,
                // since findDisplayIndex finds it through pendingPopupKey; a disable_popup widget
                // goes to 2 and currentIndex becomes 3.
                targetIndex = popupDisabled ? currentIndex : currentIndex + 1;
            }
        } else {
            targetIndex = currentIndex;

            if (targetIndex == -1) {
                targetIndex = widgets.size();
            } else {
                // Insert before the first widget with a lower priority value, else at the end.
                boolean found = false;
                // Example: [A p5, B p3, C p1] with currentIndex 0 and a new widget with priority
                // 4: the scan starts at 1, B has 3 < 4, so the widget lands at 1, giving [A, N, B,
                // C] with currentIndex still 0.
                for (int i = targetIndex + 1; i < widgets.size(); i++) {
                    WidgetInfo w = (WidgetInfo) widgets.get(i);
                    if (w.priority < info.priority) {
                        targetIndex = i;
                        FLLog.d("DalvaNixManager", "Active: insert after index %d (priority %d < %d)",
                                targetIndex, w.priority, info.priority);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    targetIndex = widgets.size();
                }
            }
        }

        widgets.add(targetIndex, info);

        // A popup-forcing widget that nothing else is shown before becomes the shown one at its
        // appended position, and the saved index is dropped.
        if ((hasForcePopup != 0 || hasVoice != 0) && !popupDisabled) {
            indexBeforeInactive = -1;
            if (currentIndex == -1) {
                currentIndex = targetIndex;
            }
        }

        // While inactive, a disable_popup widget becomes the saved index, so it is what a later
        // restore returns to.
        if (popupDisabled && !active) {
            indexBeforeInactive = targetIndex;
            FLLog.d("DalvaNixManager", "Updated mIndexBeforeInactive to %d for disable_popup widget", targetIndex);
        }

        if (currentIndex >= 0) {
            if (targetIndex < currentIndex) {
                currentIndex++;
                FLLog.w("DalvaNixManager", "Adjusted currentIndex to %d (inserted before current)", currentIndex);
            } else if (targetIndex == currentIndex && popupDisabled) {
                currentIndex++;
                FLLog.w("DalvaNixManager", "Adjusted currentIndex disable_popup widget to %d-1", currentIndex);
            }
        }

        Integer position = targetIndex;
        String priorityStr;
        if (hasVoice != 0) priorityStr = "enable_float";
        else if (hasForcePopup != 0) priorityStr = "force_popup";
        else if (popupDisabled) priorityStr = "disable_popup";
        else priorityStr = "normal";

        FLLog.d("DalvaNixManager", "Inserted widget at position %d, type=%s, new display index=%d",
                        position, priorityStr, currentIndex);
    }

    /**
     * Rebuilds supportedPackages and appEnabledMap from the settings controller under the
     * supportedPackages lock, and returns a snapshot of the previous package set only when asked,
     * otherwise null. The controller query runs on the calling thread before the lock is taken.
     */
    public final HashSet refreshSupportedApps(boolean returnPrevious) {
        Uri CAN_SHOW_FOCUS_URI = SettingsAppController.CAN_SHOW_FOCUS_URI;
        HashMap enabledPackages = ControllerHolder.CONTROLLER.queryEnabledPackages();

        HashSet previousPackages;

        synchronized (this.supportedPackages){
            previousPackages = returnPrevious ? new HashSet<>(supportedPackages) : null;

            supportedPackages.clear();

            appEnabledMap.clear();

            for (Map.Entry entry : (Set<Map.Entry>) enabledPackages.entrySet()) {
                Map appMap = (Map) entry.getValue();
                if (appMap != null) {
                    for (Map.Entry appEntry : (Set<Map.Entry>) appMap.entrySet()) {
                        String key = (String) appEntry.getKey();
                        Boolean value = (Boolean) appEntry.getValue();

                        // The assistant travel switch is stored under a _travel key and the stock
                        // switch under its own key; both count as the base assistant package in
                        // supportedPackages.
                        if ("com.miui.personalassistant".equals(key)) {
                            String mappedKey = "com.miui.personalassistant_travel";
                            appEnabledMap.put(mappedKey, value);
                            supportedPackages.add("com.miui.personalassistant");
                            FLLog.d("DalvaNixManager", "Converted travel key: %s -> %s = %s", key, mappedKey, value);
                        } else if ("com.miui.personalassistant_stock".equals(key)) {
                            String mappedKey = "com.miui.personalassistant_stock";
                            appEnabledMap.put(mappedKey, value);
                            supportedPackages.add("com.miui.personalassistant");
                            FLLog.d("DalvaNixManager", "Converted stock key: %s -> %s = %s", key, mappedKey, value);
                        } else if (key.contains("_")) {
                            String[] parts = key.split("_");
                            // Only a key that splits into exactly two parts with a known
                            // multi-business package is split: for pkg_biz the set gets pkg and
                            // the map keeps pkg_biz. A key with two underscores splits into three
                            // parts and is stored whole.
                            if (parts.length == 2 && AppConfig.multiBusinessApps.containsKey(parts[0])) {
                                appEnabledMap.put(key, value);
                                supportedPackages.add(parts[0]);
                            } else {
                                supportedPackages.add(key);
                                appEnabledMap.put(key, value);
                            }
                        } else {
                            supportedPackages.add(key);
                            appEnabledMap.put(key, value);
                        }
                    }
                }
            }

            // A missing music switch defaults to enabled so the music widget is not dropped when
            // settings have no row for it.
            if (!appEnabledMap.containsKey("com.music.service")) {
                FLLog.w("DalvaNixManager", "Music switch not found in database, defaulting to enabled");
                appEnabledMap.put("com.music.service", Boolean.TRUE);
            }
        }

        FLLog.i("DalvaNixManager", "Loaded %d supported apps, music switch: %s",
                supportedPackages.size(), appEnabledMap.get("com.music.service"));
        FLLog.i("DalvaNixManager", "App list refreshed. Total supported apps count: %d, enabled apps count: %d",
                supportedPackages.size(), appEnabledMap.size());
        return previousPackages;
    }

    /**
     * For multi-business apps each business key is tried in set iteration order until one removal
     * succeeds; other apps build a single key with no business.
     */
    public final void removeWidgetsForNotification(int id, String pkg, int reason) {
        if (AppConfig.multiBusinessApps.containsKey(pkg)) {
            Set businesses = (Set) AppConfig.multiBusinessApps.get(pkg);
            if (businesses == null) {
                businesses = Collections.emptySet();
            }
            boolean foundAny = false;
            for (String businessName : (Set<String>) businesses) {
                String key = DalvaNixUtils.buildBusinessKey(id, pkg, businessName);

                if (this.removeWidgetChecked(reason, key, pkg)) {
                    foundAny = true;
                    break;
                }
            }

            if (!foundAny) {
                FLLog.d("DalvaNixManager",
                    "Widget not found for multi-business app: %s, ID: %d", pkg, id);
            }
        } else {
            String key = DalvaNixUtils.buildBusinessKey(id, pkg, null);
            this.removeWidgetChecked(reason, key, pkg);
        }
    }

    /**
     * Defers the upsert to the main thread through WidgetUpdateTask, so widget list changes happen
     * in main-thread order.
     */
    public final void postWidgetUpsert(String packageName, String text, int id, String title, String key, BusinessConfig config, Bundle bundle, NotificationParams aonParams, boolean isNewlyCreated) {
        mainHandler.post(new WidgetUpdateTask(this, packageName, text, id, title, config, bundle, aonParams, isNewlyCreated, key));
    }

    public final void refreshAppList() {
        FLLog.d("DalvaNixManager", "refreshAppList called");
        // Runs ManagerTask mode 0 on the background pool, so the caller is not blocked.
        ManagerTask refreshTask = new ManagerTask(this, 0);
        executor.execute(refreshTask);
    }

    /**
     * For multi-business apps only widgets whose keys parse to one of the listed businesses are
     * removed; other apps are matched by the widget package under the widgets lock.
     */
    public final void removeAllWidgets(String packageName) {
        FLLog.d("DalvaNixManager", "Removing all widgets for %s", packageName);
        if (AppConfig.multiBusinessApps.containsKey(packageName)) {
            Set businessNames = (Set) AppConfig.multiBusinessApps.get(packageName);
            if (businessNames == null) {
                businessNames = Collections.emptySet();
            }

            for (String businessName : (Set<String>) businessNames) {
                this.removeWidgetsByBusiness(packageName, businessName);
            }
        } else {
            synchronized (this.widgets) {
                this.removeWidgetsByPackage(packageName);
            }
        }
    }

    /**
     * Music apps are left alone here. An app's switch is set to false only if it already has an
     * entry; no new entry is created.
     */
    public final void removePackageByFocusDisabled(String pkg) {
        if (AppConfig.isMusicApp(pkg)) {
            FLLog.d("DalvaNixManager", "Skip removePackageByFocusDisabled for music app: %s", pkg);
            return;
        }

        if (appEnabledMap.containsKey(pkg)) {
            appEnabledMap.put(pkg, Boolean.FALSE);
        }

        // For this car package a removal is dispatched with a fixed ID and reason 1, using the
        // package name as key.
        if ("com.mi.car.mobile".equals(pkg)) {
            this.handleNotificationRemoved("com.mi.car.mobile", -328, 1, "com.mi.car.mobile");
        }

        // Packages listed in packageBusinesses with a null business set also get their stored
        // entries removed through the shared store handler.
        if (DalvaNixUtils.packageBusinesses.containsKey(pkg)) {
            Set businesses = (Set) DalvaNixUtils.packageBusinesses.get(pkg);
            if (businesses == null) {
                BroadcastDispatcher store = SharedStoreHolder.store;
                TaggedFilter filter = new TaggedFilter(pkg, 0);
                Handler handler = (Handler) store.handler;
                handler.post(new LauncherTaskRunnable(store, pkg, filter, 0));
            }
        }
    }

    /**
     * Returns false when no widget has the key, but still clears its newly-created and broadcast
     * records. Otherwise the widget is marked pendingRemoval, taken out of the list and both maps,
     * and the indices are fixed. It takes no lock; the callers shown here hold the widgets lock or
     * run on the main thread.
     */
    public final boolean removeWidgetByKey(String key) {
        WidgetInfo info = this.findWidget(key);

        if (info == null) {
            this.newlyCreatedKeys.remove(key);
            this.lastBroadcastTimes.remove(key);
            return false;
        }

        Bundle bundle = info.extras;
        ArrayList supportedBusinesses = DalvaNixUtils.supportedBusinesses;
        boolean hasRearParam = (bundle != null && bundle.containsKey("miui.rear.param") && bundle.getString("miui.rear.param") != null);

        if (hasRearParam) {
            String protectionKey = DalvaNixUtils.joinKeyParts(info.getPackageName(), info.extras.getString("business", "default"));
            if (key.equals(rearProtectedKeys.get(protectionKey))) {
                rearProtectedKeys.remove(protectionKey);
                FLLog.d("DalvaNixManager", "Removed rear notification protection: %s", protectionKey);
            }
        }

        info.pendingRemoval = true;

        ArrayList widgets = this.widgets;
        int index = widgets.indexOf(info);
        widgets.remove(index);

        widgetsByKey.remove(info.title);
        widgetsById.remove(info.uid);
        newlyCreatedKeys.remove(key);
        lastBroadcastTimes.remove(key);

        // Removing before the shown widget shifts it down by one; removing the shown widget shows
        // the previous one. Example: [A, B, C] with currentIndex 2 and C removed gives
        // currentIndex 1; removing A while it is shown keeps index 0, now B.
        if (this.currentIndex >= 0) {
            if (index < currentIndex) {
                currentIndex--;
                FLLog.d("DalvaNixManager", "Removed widget from hidden space, adjusted display index to %d", currentIndex);
            } else if (index == currentIndex) {
                if (widgets.isEmpty()) {
                    currentIndex = -1;
                } else if (index > 0) {
                    currentIndex = index - 1;
                }
                FLLog.d("DalvaNixManager", "Removed current widget, new display index: %d", currentIndex);
            }
        }

        // The saved index is only maintained while inactive; removing the saved widget clamps the
        // index to the new last position, so a list of 3 with saved index 2 and that widget
        // removed ends with saved index 1.
        if (!active && indexBeforeInactive >= 0) {
            if (index < indexBeforeInactive) {
                indexBeforeInactive--;
                FLLog.d("DalvaNixManager", "Adjusted mIndexBeforeInactive to %d after removal", indexBeforeInactive);
            } else if (index == indexBeforeInactive) {
                if (indexBeforeInactive >= widgets.size()) {
                    indexBeforeInactive = widgets.size() - 1;
                }
                FLLog.d("DalvaNixManager", "Removed previously selected widget, adjusted mIndexBeforeInactive to %d", indexBeforeInactive);
            }
        }

        FLLog.w("DalvaNixManager", "Widget removed: %s from index %d", key, index);
        return true;
    }

    /**
     * Widgets are collected first and removed in a second loop, because removing from an ArrayList
     * during a for-each loop throws ConcurrentModificationException. Keys that do not parse are
     * skipped, and the UI is refreshed once for the batch.
     */
    public final void removeWidgetsByBusiness(String packageName, String businessName) {
        FLLog.d("DalvaNixManager", "Removing widgets for %s:%s", packageName, businessName);

        synchronized (this.widgets) {
            ArrayList widgetsToRemove = new ArrayList<>();

            for (WidgetInfo w : (ArrayList<WidgetInfo>) widgets) {
                Pair parts = DalvaNixUtils.parseCompositeKey(w.key);
                if (parts != null) {
                    String widgetPackageName = (String) parts.first;
                    String widgetBusinessName = (String) parts.second;

                    if (packageName.equals(widgetPackageName) && businessName.equals(widgetBusinessName)) {
                        widgetsToRemove.add(w);
                    }
                }
            }

            for (WidgetInfo w : (ArrayList<WidgetInfo>) widgetsToRemove) {
                this.removeWidgetByKey(w.key);
            }

            if (!widgetsToRemove.isEmpty()) {
                this.postUiRefresh();
                FLLog.d("DalvaNixManager", "Removed %d widgets for %s:%s", widgetsToRemove.size(), packageName, businessName);
            }
        }
    }

    /**
     * Same two-phase removal as by business, matched by package name; it takes no lock, and the
     * callers shown here hold the widgets lock around it.
     */
    public final void removeWidgetsByPackage(String pkg) {
        ArrayList keysToRemove = new ArrayList<>();

        for (WidgetInfo info : (ArrayList<WidgetInfo>) this.widgets) {
            if (pkg.equals(info.getPackageName())) keysToRemove.add(info.key);
        }

        for (String key : (ArrayList<String>) keysToRemove) {
            this.removeWidgetByKey(key);
        }

        if (!keysToRemove.isEmpty()) this.postUiRefresh();
    }

    /**
     * Applies a switch change for a package, an app_business key or the music switch; a value
     * equal to the stored one does nothing. Disabling removes matching widgets and stored entries,
     * and enabling the music switch schedules a rebuild from musicData.
     */
    public final void onAppStatusChanged(SubAppInfo subAppInfo) {
        String pkgName = subAppInfo.pkgName;
        boolean enabled = subAppInfo.enabled;
        FLLog.i("DalvaNixManager", "App status changed: %s -> %s", pkgName, enabled ? "enabled" : "disabled");

        Boolean prevEnabled = (Boolean) appEnabledMap.get(pkgName);

        if (prevEnabled != null && prevEnabled.booleanValue() == enabled) return;
        appEnabledMap.put(pkgName, enabled);

        if ("com.music.service".equals(pkgName)) {
            FLLog.i("DalvaNixManager", "Unified music switch changed: %s", enabled ? "ON" : "OFF");

            if (!enabled) {
                // The widgets monitor is re-entrant, so the nested removal methods that lock it
                // again do not block here.
                synchronized (widgets) {
                    if (removeWidgetByKey("unified.music:music_media")) {
                        postUiRefresh();
                    }
                }
                return;
            }

            if (musicData != null) {
                String musicApp = musicData.getString("packageName", "");
                if (AppConfig.isMusicApp(musicApp)) {
                    long now = System.currentTimeMillis();
                    ArrayList supportedBusinesses = DalvaNixUtils.supportedBusinesses;
                    // Example: a restore at 1000 ms and another requested at 1100 ms gives a gap
                    // of 100 < 200, so the second runs after 150 ms instead of immediately.
                    boolean recentChange = now - lastMusicRestoreTime < 200L;
                    lastMusicRestoreTime = System.currentTimeMillis();

                    long restoreDelay = recentChange ? 150L : 0L;
                    // A copy is posted so the scheduled restore does not see later changes to
                    // musicData.
                    Bundle bundle = new Bundle(musicData);
                    pendingRestoreRunnable = new WidgetDataTask(this, bundle, musicApp);
                    mainHandler.postDelayed(pendingRestoreRunnable, restoreDelay);

                    FLLog.d("DalvaNixManager", "Scheduled restore music widget, delay=%dms", restoreDelay);
                }
            }
            return;
        }

        String actualPkg;
        String businessName;
        // A business from AppConfig wins; otherwise a two-part app_business key for a
        // multi-business app is split, and any other name is kept as the package with no business.
        String businessFromConfig = AppConfig.getBusiness(pkgName);
        if (businessFromConfig != null) {
            businessName = businessFromConfig;
            actualPkg = pkgName;
        } else if (pkgName.contains("_")) {
            String[] parts = pkgName.split("_");
            if (parts.length == 2 && AppConfig.multiBusinessApps.containsKey(parts[0])) {
                actualPkg = parts[0];
                businessName = parts[1];
                FLLog.d("DalvaNixManager", "Multi-business status: package=%s, business=%s, enabled=%s",
                        actualPkg, businessName, enabled);
            } else {
                businessName = null;
                actualPkg = pkgName;
            }
        } else {
            businessName = null;
            actualPkg = pkgName;
        }

        // Enabling a car package runs DalvaNixTaskRunnable with the business on the background
        // pool.
        if (enabled && DalvaNixUtils.carPackages.contains(pkgName)) {
            String biz = (businessName != null) ? businessName : AppConfig.getBusiness(actualPkg);
            if (biz != null) {
                FLLog.w("DalvaNixManager", "%s app enabled, waking up %s process", actualPkg, biz);
                executor.execute(new DalvaNixTaskRunnable(this, biz, 0));
            }
        }

        if (!enabled) {
            if (AppConfig.multiBusinessApps.containsKey(actualPkg)) {
                synchronized (widgets) {
                    // A known business removes only that business's widgets and, for supported
                    // package/business pairs, its stored entry; with no business every widget of
                    // the app is removed.
                    if (businessName != null) {
                        this.removeWidgetsByBusiness(actualPkg, businessName);
                        if (DalvaNixUtils.isPackageSupported(actualPkg, businessName)) {
                            String businessKey = actualPkg + ":" + businessName;
                            Handler handler5 = (Handler) SharedStoreHolder.store.handler;
                            WidgetBundleFilter businessBundleFilter = new WidgetBundleFilter(actualPkg, businessName);
                            handler5.post(new LauncherTaskRunnable(SharedStoreHolder.store, businessKey, businessBundleFilter, 0));
                        }
                    } else {
                        FLLog.w("DalvaNixManager", "Multi-business app without business specified, removing all");
                        this.removeAllWidgets(actualPkg);
                    }
                }
                return;
            }

            synchronized (widgets) {
                this.removeWidgetsByPackage(actualPkg);
                HashMap packageBusinesses = DalvaNixUtils.packageBusinesses;
                if (packageBusinesses.containsKey(actualPkg)) {
                    Set businesses = (Set) packageBusinesses.get(actualPkg);
                    if (businesses == null) {
                        Handler handler = (Handler) SharedStoreHolder.store.handler;
                        TaggedFilter packageFilter = new TaggedFilter(actualPkg, 0);
                        handler.post(new LauncherTaskRunnable(SharedStoreHolder.store, actualPkg, packageFilter, 0));
                    }
                }
            }
        }
    }

    /**
     * Maps the assistant business to its switch key, records the new state, and on disable removes
     * the widgets and the stored entry for that business. enabled must not be null:
     * ConcurrentHashMap rejects null values, so the put would throw. Unknown businesses return
     * without any change.
     */
    public final void reportPersonalAssistant(String business, Boolean enabled) {
        FLLog.d("DalvaNixManager", "reportAssistant: business=%s, enabled=%s", business, enabled);
        String actualPkg;
        if ("travel".equals(business)) {
            actualPkg = "com.miui.personalassistant";
        } else if ("stock".equals(business)) {
            actualPkg = "com.miui.personalassistant_stock";
        } else {
            FLLog.w("DalvaNixManager", "Unknown business for PersonalAssistant: %s", business);
            return;
        }
        appEnabledMap.put(actualPkg, enabled);

        if (!enabled) {
            synchronized(widgets) {
                this.removeWidgetsByBusiness("com.miui.personalassistant", business);

                if (DalvaNixUtils.isPackageSupported("com.miui.personalassistant", business)) {
                    FLLog.w("DalvaNixManager", "Removing persistent widget for %s:%s", "com.miui.personalassistant", business);
                    String cacheKey = "com.miui.personalassistant:".concat(business);
                    Handler handler = (Handler) SharedStoreHolder.store.handler;
                    WidgetBundleFilter widgetBundleFilter = new WidgetBundleFilter("com.miui.personalassistant", business);
                    LauncherTaskRunnable removeRunnable = new LauncherTaskRunnable(SharedStoreHolder.store, cacheKey, widgetBundleFilter, 0);
                    handler.post(removeRunnable);
                }
            }
        }

        // The report runs on the background pool for both enabled and disabled states.
        LauncherTaskRunnable reportTask = new LauncherTaskRunnable(this, actualPkg, enabled, 1);
        executor.execute(reportTask);
    }

    /**
     * Hides every widget created while inactive, then forgets the keys, so the next
     * collectWidgetItems no longer keeps them visible.
     */
    public final void resetNewlyCreated() {
        for (WidgetInfo widget : (ArrayList<WidgetInfo>) this.widgets) {
            if (newlyCreatedKeys.contains(widget.key)) {
                widget.visible = false;
                FLLog.v("DalvaNixManager", "Reset isNewlyCreated for widget: %s", widget.key);
            }
        }
        newlyCreatedKeys.clear();
    }
}
