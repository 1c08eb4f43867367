/*
 * Adds or updates a notification widget in the DalvaNixManager under its widgets lock; the
 * constructor's argument order picks the type. Type 0 delegates the whole upsert to
 * postWidgetUpsert. Type 1 upserts directly and records a rear protection key for a new widget
 * whose popup is disabled. It refreshes the UI only when the upsert reports a real change.
 */
package app.dalvanix;

import android.os.Bundle;

import app.notification.NotificationParams;
import logger.FLLog;
import app.business.BusinessConfig;
import app.widget.util.DalvaNixUtils;

public final class WidgetUpdateTask implements Runnable {
    public final int taskType;
    public final DalvaNixManager manager;
    public final String key;
    public final String packageName;
    public final int flags;
    public final String title;
    public final BusinessConfig widgetKey;
    public final Bundle extras;
    public final NotificationParams callback;
    public final boolean disablePopup;
    public final String type;

    public WidgetUpdateTask(DalvaNixManager manager, String key, String packageName, int flags, String title, BusinessConfig widgetKey, Bundle extras, NotificationParams callback, boolean disablePopup, String type) {
        this.taskType = 1;
        this.manager = manager;
        this.key = key;
        this.packageName = packageName;
        this.flags = flags;
        this.title = title;
        this.widgetKey = widgetKey;
        this.extras = extras;
        this.callback = callback;
        this.disablePopup = disablePopup;
        this.type = type;
    }

    /**
     * Differs from the other constructor only by where the type argument sits, and this order
     * selects type 0.
     */
    public WidgetUpdateTask(DalvaNixManager manager, String key, String packageName, int flags, String title, String type, BusinessConfig widgetKey, Bundle extras, NotificationParams callback, boolean disablePopup) {
        this.taskType = 0;
        this.manager = manager;
        this.key = key;
        this.packageName = packageName;
        this.flags = flags;
        this.title = title;
        this.type = type;
        this.widgetKey = widgetKey;
        this.extras = extras;
        this.callback = callback;
        this.disablePopup = disablePopup;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                DalvaNixManager manager = this.manager;
                String key = this.key;
                String packageName = this.packageName;
                int flags = this.flags;
                String title = this.title;
                String type = this.type;
                BusinessConfig widgetKey = this.widgetKey;
                Bundle extras = this.extras;
                NotificationParams callback = this.callback;
                boolean disablePopup = this.disablePopup;
                synchronized (manager.widgets) {
                    manager.postWidgetUpsert(key, packageName, flags, title, type, widgetKey, extras, callback, disablePopup);
                }
                return;
            }
            default: {
                DalvaNixManager manager = this.manager;
                String key = this.key;
                String packageName = this.packageName;
                int flags = this.flags;
                String title = this.title;
                BusinessConfig widgetKey = this.widgetKey;
                Bundle extras = this.extras;
                NotificationParams callback = this.callback;
                boolean disablePopup = this.disablePopup;
                String type = this.type;

                synchronized (manager.widgets) {
                    boolean needPopup;
                    // Whether the widget is new must be checked before the upsert, since
                    // afterwards the key always exists.
                    if (manager.findWidget(key) == null) {
                        needPopup = true;
                    } else {
                        needPopup = false;
                    }
                    // The business, style index and priority are read from the BusinessConfig, so
                    // widgetKey must not be null for this type.
                    boolean changed = manager.upsertWidget(key, packageName, flags, title, widgetKey.business, widgetKey.styleIndex, widgetKey.priority, extras, callback);
                    if (changed && needPopup && disablePopup) {
                        // The protection key joins the package name and type, and maps to the
                        // widget key, so only new, changed widgets with popups disabled get an
                        // entry.
                        String protectedKey = DalvaNixUtils.joinKeyParts(packageName, type);
                        manager.rearProtectedKeys.put(protectedKey, key);
                        FLLog.d("DalvaNixManager", "Added rear notification protection: %s -> %s", protectedKey, key);
                    }
                    if (changed) {
                        // The UI refresh is posted while the lock is still held; skipped updates
                        // are only logged.
                        manager.postUiRefresh();
                    } else {
                        FLLog.d("DalvaNixManager", "Skip notifying Panel, no actual update for: %s", key);
                    }
                }
                return;
            }
        }
    }
}
