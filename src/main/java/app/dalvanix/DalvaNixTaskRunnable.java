/*
 * Runs one of three jobs for a DalvaNixManager, chosen by taskType when run is called. Case 0
 * queries a business's content provider to start its process and only logs the outcome. Case 1
 * removes one widget while holding the owner's widget lock and asks for a UI refresh. Every other
 * type handles the timeout of a pending focus notification: it takes the saved bundle out of
 * owner.pendingCompositeKeys, unpacks the stored fields and posts a widget upsert. All state it
 * reads or changes belongs to the owner; the runnable only keeps its three final fields.
 */
package app.dalvanix;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import app.business.BusinessConfig;
import analytics.event.NotificationParser;
import app.notification.NotificationParams;
import app.widget.util.AppConfig;
import app.widget.util.DalvaNixUtils;
import logger.FLLog;

/**
 * Background work for DalvaNixManager selected by taskType; business holds a business name
 * in case 0 and a widget key in the others.
 */
public final class DalvaNixTaskRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 wakes a process, 1 removes a widget, and any other value
     * handles a pending-focus timeout.
     */
    public final int taskType;
    public final DalvaNixManager owner;
    /**
     * In the default branch this string is the key that is looked up and removed in
     * owner.pendingCompositeKeys.
     */
    public final String business;

    public DalvaNixTaskRunnable(DalvaNixManager owner, String business, int type) {
        this.taskType = type;
        this.owner = owner;
        this.business = business;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                // Wakes up the business app process through its ContentProvider.
                String str = this.business;
                ContentResolver contentResolver = this.owner.contentResolver;
                ArrayList arrayList = DalvaNixUtils.supportedBusinesses;
                boolean wokeUp = false;
                // A null resolver means no query can be made, so wokeUp stays false and the
                // failure message is logged below.
                if (contentResolver == null) {
                    FLLog.w("DalvaNixUtils", "ContentResolver is null, cannot wake up MI EV process");
                } else {
                    String str2 = null;
                    // Some businesses (like xiaomiev) use a ContentProvider trick to ensure the app is running.
                    if ("xiaomiev".equals(str)) {
                        // Only this business name gets a provider URI, so every other name leaves
                        // str2 null.
                        str2 = "content://com.mi.car.mobile.backScreenProvider/createBackScreenCard";
                    }
                    // A business with no URI has nothing to wake, so it counts as a success and
                    // not a failure.
                    if (str2 == null) {
                        FLLog.d("DalvaNixUtils", "No provider URI for business: %s, skip wake up", str);
                        wokeUp = true;
                    } else {
                        // str2 is set only for that one business, so in practice the query runs
                        // only when backAuthSupported is true; otherwise the skip counts as
                        // success in the else branch.
                        if (!"xiaomiev".equals(str) || DalvaNixUtils.backAuthSupported) {
                            Uri parse = Uri.parse(str2);
                            FLLog.d("DalvaNixUtils", "Attempting to wake up %s process via: %s", str, parse);
                            // try-with-resources closes the cursor on every path out of the block,
                            // including when the query throws.
                            try (Cursor query = contentResolver.query(parse, null, null, null, null)) {
                                // A null cursor is the only query result that counts as a failure
                                // without a thrown exception.
                                if (query == null) {
                                    FLLog.w("DalvaNixUtils", "%s query returned null cursor", str);
                                } else {
                                    // Outcomes: an empty cursor, a missing "code" column or code
                                    // "200" all count as success. Any other code is a failure,
                                    // logged with the "message" column or "" when that column is
                                    // absent. For example, a row with code "500" logs an error and
                                    // leaves wokeUp false.
                                    if (query.moveToFirst()) {
                                        int columnIndex = query.getColumnIndex("code");
                                        if (columnIndex < 0) {
                                            FLLog.d("DalvaNixUtils", "%s: No code column, assuming success", str);
                                            wokeUp = true;
                                        } else {
                                            String string = query.getString(columnIndex);
                                            if (!"200".equals(string)) {
                                                int columnIndex2 = query.getColumnIndex("message");
                                                FLLog.w("DalvaNixUtils", "%s returned error: code=%s, message=%s", str, string, columnIndex2 >= 0 ? query.getString(columnIndex2) : "");
                                            } else {
                                                FLLog.i("DalvaNixUtils", "%s returned success (200)", str);
                                                wokeUp = true;
                                            }
                                        }
                                    } else {
                                        FLLog.i("DalvaNixUtils", "%s query executed, assuming success", str);
                                        wokeUp = true;
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception from the query is caught and counted as a failure,
                                // so run never rethrows it to the executing thread.
                                wokeUp = false;
                                FLLog.w("DalvaNixUtils", "%s query failed: %s - %s", str, e.getClass().getSimpleName(), e.getMessage());
                            }
                        } else {
                            FLLog.d("DalvaNixUtils", "Device doesn't support back auth, skip wake up for: %s", str);
                            wokeUp = true;
                        }
                    }
                }
                // The result is only logged. Nothing is returned, stored or retried.
                if (wokeUp) {
                    FLLog.i("DalvaNixManager", "Woke up %s process", str);
                } else {
                    FLLog.w("DalvaNixManager", "Failed to wake up %s process", str);
                }
                return;

            case 1:
                // Removes the widget under the widgets lock and refreshes the UI if it was removed.
                String str9 = this.business;
                DalvaNixManager dalvaNixManager = this.owner;
                // Both the removal and the refresh post happen under the widgets lock, so no other
                // code that holds that lock can change the list between them. The refresh is
                // posted only when removeWidgetByKey reports a removal.
                synchronized (dalvaNixManager.widgets) {
                    if (dalvaNixManager.removeWidgetByKey(str9)) {
                        dalvaNixManager.postUiRefresh();
                    }
                }
                return;

            default:
                DalvaNixManager dalvaNixManager2 = this.owner;
                ConcurrentHashMap pendingCompositeKeys = dalvaNixManager2.pendingCompositeKeys;
                String str12 = this.business;
                // ConcurrentHashMap.remove is atomic. If another path has already taken this
                // entry, it returns null and the timeout does nothing. Otherwise this runnable
                // alone owns the bundle.
                Bundle remove = (Bundle) pendingCompositeKeys.remove(str12);
                if (remove != null) {
                    FLLog.d("DalvaNixManager", "Focus wait timeout, processing: %s", str12);

                    // Extract the pending widget data and clean the pending keys out of the bundle.
                    ArrayList arrayList2 = DalvaNixUtils.supportedBusinesses;
                    // Bundle.getInt returns 0 for a missing key, so an absent id, style index or
                    // priority becomes 0 here.
                    Bundle bundle = new Bundle();
                    bundle.putString("compositeKey", remove.getString("__pending_composite_key"));
                    bundle.putString("packageName", remove.getString("__pending_package_name"));
                    bundle.putInt("notificationId", remove.getInt("__pending_notification_id"));
                    bundle.putString("key", remove.getString("__pending_notification_key"));
                    bundle.putString("business", remove.getString("__pending_business"));
                    bundle.putInt("styleIndex", remove.getInt("__pending_style_index"));
                    bundle.putInt("priority", remove.getInt("__pending_priority"));
                    // Removing every __pending_ key, including the timestamp, which is not copied,
                    // leaves only the notification's own extras. These are what the parser and the
                    // upsert receive.
                    remove.remove("__pending_composite_key");
                    remove.remove("__pending_package_name");
                    remove.remove("__pending_notification_id");
                    remove.remove("__pending_notification_key");
                    remove.remove("__pending_business");
                    remove.remove("__pending_style_index");
                    remove.remove("__pending_priority");
                    remove.remove("__pending_timestamp");
                    // These reads return the same values that were just copied into the new
                    // bundle.
                    String string2 = bundle.getString("compositeKey");
                    String string3 = bundle.getString("packageName");
                    int i4 = bundle.getInt("notificationId");
                    String string4 = bundle.getString("key");
                    String string5 = bundle.getString("business");
                    int i9 = bundle.getInt("styleIndex");
                    int i10 = bundle.getInt("priority");
                    WidgetInfo widgetInfo = dalvaNixManager2.findWidget(string2);
                    // A widget marked pendingRemoval means the notification went away while this
                    // wait was running, so the timeout drops it. A widget that is not found (null)
                    // still goes ahead.
                    if (widgetInfo != null && widgetInfo.pendingRemoval) {
                        FLLog.w("DalvaNixManager", "Ignoring pending focus for removed notification: %s", string2);
                        return;
                    }
                    // The widget-path check runs only when the extras carry neither rear view key
                    // and there is no default widget for this package and business. In that case a
                    // package setting must exist, or the focus is dropped with an error.
                    if (!remove.containsKey("miui.rear.rv") && !remove.containsKey("miui.rear.rvAOD") && !AppConfig.hasDefaultWidget(string3, string5)) {
                        if (DalvaNixUtils.findPackageSetting(string3, string5) == null) {
                            FLLog.e("DalvaNixUtils", "No widget path for: %s, business: %s", string3, string5);
                            return;
                        }
                    }
                    // Parsing uses the stripped bundle. The upsert gets the business, style index
                    // and priority packed into a BusinessConfig, and a final false flag.
                    NotificationParams parseResult = NotificationParser.parseFocusParams(remove);
                    dalvaNixManager2.postWidgetUpsert(string2, string3, i4, string4, string5, new BusinessConfig(string5, i9, i10), remove, parseResult, false);
                }
        }
    }
}
