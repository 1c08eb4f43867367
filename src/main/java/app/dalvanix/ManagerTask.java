/*
 * Runs the DalvaNixManager's deferred jobs, chosen by taskType. These load supported apps and then
 * set up the music package filter, refresh supported apps and dispatch the result, and push the
 * current widget list to the shared widget defaults. Others clear the music cache, including the
 * timed removal of paused music, and restart the auth check after user unlock. The widget update
 * reads and changes manager state under the widgets lock and saves persistent widgets through the
 * shared store. It notifies listeners only after releasing the lock.
 */
package app.dalvanix;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashSet;

import app.actionsheet.DispatchTask;
import app.persistence.BroadcastDispatcher;
import logger.FLLog;
import app.widget2.WidgetEntry;
import app.widget.util.DalvaNixUtils;
import app.widget.util.SubScreenAuthManager;
import subscreen.widget2.WidgetDefaults;

public final class ManagerTask implements Runnable {
    public final int taskType;
    public final DalvaNixManager manager;

    public ManagerTask(DalvaNixManager manager, int taskType) {
        this.taskType = taskType;
        this.manager = manager;
    }

    @Override
    public final void run() {
        int popupPending = 1;
        switch (this.taskType) {
            case 2: {
                DalvaNixManager manager = this.manager;
                manager.getClass();
                try {
                    manager.refreshSupportedApps(false);
                    // The music filter is initialized on the main handler only after the supported
                    // apps load without an exception; a failure skips it.
                    DalvaNixManager.mainHandler.post(new ManagerTask(manager, 4));
                } catch (Exception e) {
                    FLLog.e("DalvaNixManager", "Failed to load supported apps", e);
                }
                break;
            }
            case 0: {
                DalvaNixManager manager = this.manager;
                HashSet supportedApps = manager.refreshSupportedApps(true);
                DalvaNixManager.mainHandler.post(new DispatchTask(manager, 8, supportedApps));
                break;
            }
            case 1: {
                DalvaNixManager manager = this.manager;
                int selectedIndex;
                ArrayList widgetItems;
                synchronized (manager.widgets) {
                    FLLog.d("DalvaNixManager", "updateWidgets: count=%d, index=%d, activated=%s", Integer.valueOf(manager.widgets.size()), Integer.valueOf(manager.currentIndex), Boolean.valueOf(manager.active));
                    // When active with no selection yet, the top-priority widget becomes the
                    // current one before the display index is worked out.
                    if (manager.active && manager.currentIndex < 0 && !manager.widgets.isEmpty()) {
                        manager.currentIndex = manager.findTopPriorityIndex();
                    }
                    if (manager.widgets.isEmpty()) {
                        // An empty list is sent with selection -1, and the break leaves the switch
                        // and releases the lock, skipping the later notify.
                        WidgetDefaults.SHARED.notifyWidgetsChanged(new ArrayList(), 2, -1);
                        break;
                    }
                    selectedIndex = manager.findDisplayIndex();
                    synchronized (manager.popupLock) {
                        // pendingPopupKey is only read here, not cleared.
                        if (manager.pendingPopupKey == null) {
                            popupPending = 0;
                        }
                    }
                    int listSize = manager.widgets.size();
                    ArrayList supportedBusinesses = DalvaNixUtils.supportedBusinesses;
                    long now = System.currentTimeMillis();
                    // A pending popup records its index; otherwise a recently recorded index is kept for a short time.
                    if (popupPending != 0) {
                        DalvaNixUtils.cachedIndex = selectedIndex;
                        DalvaNixUtils.lastTimestamp = now;
                    } else {
                        int cachedIndex = DalvaNixUtils.cachedIndex;
                        // The cached index is reused only if it is in range and under 50 ms old,
                        // e.g. index 2 recorded at t=1000 with 4 widgets overrides a computed 0 at
                        // t=1030, but at t=1060 the cache is reset to -1 and 0 is used.
                        if (cachedIndex >= 0 && cachedIndex < listSize && now - DalvaNixUtils.lastTimestamp < 50L) {
                            FLLog.d("DalvaNixUtils", "Protected popup index: %d -> %d", Integer.valueOf(selectedIndex), Integer.valueOf(DalvaNixUtils.cachedIndex));
                            selectedIndex = DalvaNixUtils.cachedIndex;
                        } else {
                            DalvaNixUtils.cachedIndex = -1;
                        }
                    }
                    widgetItems = manager.collectWidgetItems();
                    ArrayList persistentWidgets = new ArrayList<>();
                    for (WidgetEntry widget : (ArrayList<WidgetEntry>) widgetItems) {
                        Bundle extras = widget.extra;
                        // Entries with no extras, or whose package and business are not supported,
                        // are not persisted.
                        if (extras == null ? false : DalvaNixUtils.isPackageSupported(extras.getString("package_name", ""), extras.getString("business", ""))) {
                            persistentWidgets.add(widget);
                        }
                    }
                    if (!persistentWidgets.isEmpty()) {
                        BroadcastDispatcher dispatcher = SharedStoreHolder.store;
                        ArrayList snapshot;
                        // The cached list is replaced and copied under the store's lock, so the
                        // save task gets its own snapshot that later writes to cachedWidgets
                        // cannot change.
                        synchronized (dispatcher) {
                            dispatcher.cachedWidgets = persistentWidgets;
                            snapshot = new ArrayList<>(persistentWidgets);
                        }
                        ((Handler) dispatcher.handler).post(new WidgetSaveTask(dispatcher, snapshot, 2));
                        FLLog.d("DalvaNixManager", "Saved %d persistent notification widgets", Integer.valueOf(persistentWidgets.size()));
                    }
                }
                FLLog.i("DalvaNixManager", "Notifying widget change: count=%d, selected=%d", Integer.valueOf(widgetItems.size()), Integer.valueOf(selectedIndex));
                // Listeners are notified after the widgets lock is released, using the list and
                // index worked out while it was held.
                WidgetDefaults.SHARED.notifyWidgetsChanged(widgetItems, 2, selectedIndex);
                break;
            }
            case 4: {
                this.manager.getClass();
                DalvaNixManager.initMusicPackageFilter();
                break;
            }
            case 3: {
                DalvaNixManager manager = this.manager;
                manager.getClass();
                FLLog.i("DalvaNixManager", "Music paused for %d ms, auto removing widget", Long.valueOf(60 * 60 * 1000L));
                manager.clearMusicCache();
                // Clearing the reference marks that no auto-remove is pending, so a later cancel
                // has nothing to remove.
                manager.musicAutoRemoveTask = null;
                break;
            }
            case 5:
                this.manager.clearMusicCache();
                break;
            case 6:
                this.manager.clearMusicCache();
                break;
            case 7:
                this.manager.clearMusicCache();
                break;
            default:
                DalvaNixManager manager = this.manager;
                manager.getClass();
                FLLog.i("DalvaNixManager", "User unlocked, re-checking MI EV / Auth process");
                SubScreenAuthManager.INSTANCE.start(manager.context);
                break;
        }
    }
}
