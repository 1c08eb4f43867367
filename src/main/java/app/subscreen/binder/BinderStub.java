/*
 * Serves two binder interfaces from one class. A stub built around a ChoreographerHolder answers
 * an identifier callback, and a stub built around a SubScreenService answers the sub-screen
 * service calls. The constructor fixes _variant and onTransact switches on it, so an instance only
 * ever dispatches through one branch. The callback branch pulls an identifier string out of an
 * incoming Bundle and offers it to the holder's blocking queue. The service branch decodes each
 * call's arguments from the Parcel in the order the caller wrote them, then routes widget lists,
 * pins, notifications, media state and focus permission changes to shared singletons (mostly
 * ManagerHolder.manager, PinManagerHolder.manager and WidgetDefaults.SHARED), often by posting
 * work to their main-thread handlers.
 */
package app.subscreen.binder;

import app.dalvanix.LauncherTaskRunnable;
import app.dalvanix.ManagerHolder;
import app.dalvanix.ManagerTask;
import app.dalvanix.DalvaNixManager;
import app.dalvanix.DalvaNixTaskRunnable;
import app.dalvanix.WidgetDataTask;
import app.dalvanix.WidgetInfo;

import android.app.Notification;
import android.graphics.drawable.Icon;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import app.screen.UpsideDownController;

import com.xiaomi.subscreencenter.SubScreenCenterApp;
import com.xiaomi.subscreencenter.service.SubScreenService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.assist.PinManager;
import app.assist.PinManagerHolder;
import app.assist.PinRunnable;

import logger.FLLog;

import app.guide.SettingsAppController;

import subscreen.widget2.WidgetDefaults;

import core.ChoreographerHolder;
import app.monitor.ActionCallback;
import analytics.event.NotificationParser;
import app.business.BusinessConfig;
import app.task.ActionRunnable;
import app.notification.NotificationParams;
import app.widget2.WidgetEntry;
import app.widget.util.AppConfig;
import app.widget.util.DalvaNixUtils;
import app.observer.ScenarioStateRecorder;
import app.device.SubScreenDeviceConfig;

public final class BinderStub extends Binder implements IInterface
{
    /**
     * Selects the dispatch branch in onTransact: 0 gives the callback stub, and any other value
     * reaches the service branch through the default case.
     */
    public final int _variant;
    /**
     * Cast back to ChoreographerHolder or SubScreenService according to _variant, so the pair must
     * stay as the constructors set it; a mismatched pair would fail with ClassCastException on
     * first use.
     */
    public final Object _target;

    public BinderStub(ChoreographerHolder targetx)
    {
        super();
        this._variant = 0;
        this._target = targetx;
        // attachInterface registers this object under the descriptor, so a same-process
        // queryLocalInterface with that descriptor returns this object instead of a proxy; the
        // string must match the token the caller writes and enforceInterface checks.
        this.attachInterface(this, "com.hihonor.cloudservice.oaid.IOAIDCallBack");
    }

    public BinderStub(SubScreenService targetx)
    {
        super();
        this._variant = 1;
        this._target = targetx;
        // Same registration for the service descriptor, which onTransact enforces on ordinary call
        // codes and returns for the interface query.
        this.attachInterface(this, "com.xiaomi.subscreencenter.service.ISubScreen");
    }

    /**
     * Logs a Bundle at verbose level, one line per key tagged with its runtime type, and a single
     * line for a null bundle. Nested Bundles are expanded one level only: inside them a further
     * Bundle falls to the catch-all branch and is printed by class name alone, and null nested
     * values are skipped silently, whereas a null top-level value is logged as [null]. Byte arrays
     * print their length, not their contents.
     */
    public static void dumpBundle(String name, Bundle bundle) {
        if (bundle == null) {
            FLLog.v("SubScreenService", "%s is null", name);
            return;
        }

        FLLog.v("SubScreenService", "--- %s details ---", name);
        FLLog.v("SubScreenService", "Size: %d", bundle.size());
        FLLog.v("SubScreenService", "Keys: %s", bundle.keySet());

        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);

            // The instanceof chain is ordered, so a value takes the first branch that matches, and
            // anything not listed ends in the getSimpleName branch.
            if (value instanceof String) {
                FLLog.v("SubScreenService", "  [String] %s = %s", key, value);
            } else if (value instanceof Bundle) {
                FLLog.v("SubScreenService", "  [Bundle] %s = {", key);
                Bundle subBundle = (Bundle) value;
                for (String subKey : subBundle.keySet()) {
                    Object subValue = subBundle.get(subKey);
                    if (subValue instanceof String) {
                        FLLog.v("SubScreenService", "%s%s = %s", "    ", subKey, subValue);
                    } else if (subValue instanceof Icon) {
                        FLLog.v("SubScreenService", "%s[Icon] %s", "    ", subKey);
                    } else if (subValue instanceof Notification.Action) {
                        Notification.Action action = (Notification.Action) subValue;
                        FLLog.v("SubScreenService", "%s[Action] %s (title: %s)", "    ", subKey, action.title);
                    } else if (subValue instanceof Boolean) {
                        FLLog.v("SubScreenService", "%s[Boolean] %s = %s", "    ", subKey, subValue);
                    } else if (subValue instanceof Integer) {
                        FLLog.v("SubScreenService", "%s[Integer] %s = %s", "    ", subKey, subValue);
                    } else if (subValue instanceof Long) {
                        FLLog.v("SubScreenService", "%s[Long] %s = %s", "    ", subKey, subValue);
                    } else if (subValue != null) {
                        FLLog.v("SubScreenService", "%s[%s] %s", "    ", subValue.getClass().getSimpleName(), subKey);
                    }
                }
                FLLog.v("SubScreenService", "  }");
            } else if (value instanceof Icon) {
                FLLog.v("SubScreenService", "  [Icon] %s = %s", key, value);
            } else if (value instanceof Notification.Action) {
                Notification.Action action = (Notification.Action) value;
                FLLog.v("SubScreenService", "  [Action] %s = { icon: %s, title: %s }", key, action.icon, action.title);
            } else if (value instanceof byte[]) {
                byte[] byteArray = (byte[]) value;
                FLLog.v("SubScreenService", "  [byte[]] %s = length: %d", key, byteArray.length);
            } else if (value instanceof Boolean) {
                FLLog.v("SubScreenService", "  [Boolean] %s = %s", key, value);
            } else if (value instanceof Integer) {
                FLLog.v("SubScreenService", "  [Integer] %s = %s", key, value);
            } else if (value instanceof Long) {
                FLLog.v("SubScreenService", "  [Long] %s = %s", key, value);
            } else if (value instanceof Float) {
                FLLog.v("SubScreenService", "  [Float] %s = %s", key, value);
            } else if (value instanceof Double) {
                FLLog.v("SubScreenService", "  [Double] %s = %s", key, value);
            } else if (value != null) {
                FLLog.v("SubScreenService", "  [%s] %s = %s", value.getClass().getSimpleName(), key, value);
            } else {
                FLLog.v("SubScreenService", "  [null] %s", key);
            }
        }
    }

    /**
     * A local Binder that is its own IInterface answers with itself, and both variants give the
     * same answer.
     */
    @Override
    public IBinder asBinder()
    {
        int _variant = this._variant;
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException
    {
        // Variant 0 answers the identifier callback interface; every other value answers the
        // service interface.
        switch (this._variant) {
            case 0: {
                Bundle bundle = null;
                // Code 1 reads its arguments in declared order and replies with an empty success
                // header.
                if (code == 1) {
                    parcel.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                    int responseCode = parcel.readInt();
                    long oaidValidTime = parcel.readLong();
                    int oaidTrackLimited = parcel.readInt();
                    float frequency = parcel.readFloat();
                    double proportion = parcel.readDouble();
                    String udid = parcel.readString();
                    reply.writeNoException();
                } else if (code == 2) {
                    parcel.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                    int responseCode = parcel.readInt();
                    // Nullable Parcelable convention: a non-zero int means a Bundle follows in the
                    // parcel, zero means null and nothing more is read.
                    int hasBundle = parcel.readInt();
                    if (hasBundle != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(parcel);
                    }
                    // Only a Bundle carrying oa_id_flag produces a result; any other payload is
                    // acknowledged without touching the queue.
                    if (bundle != null && bundle.containsKey("oa_id_flag")) {
                        String oaidResult = bundle.getString("oa_id_flag");
                        try {
                            ((LinkedBlockingQueue) ((ChoreographerHolder) this._target).results).offer(oaidResult, 1L, TimeUnit.SECONDS);
                        } catch (Exception e) {
                            Log.d("HonorDeviceIDHelper", "callback exception: " + e.getMessage());
                        }
                    }
                    reply.writeNoException();
                    return true;
                } else if (code != 1598968902) {
                    return super.onTransact(code, parcel, reply, flags);
                } else {
                    reply.writeString("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                }
                return true;
            }
            default: {
                // Codes 1 through 16777215 span FIRST_CALL_TRANSACTION to LAST_CALL_TRANSACTION,
                // so each ordinary call must start with the matching descriptor token, and
                // enforceInterface throws SecurityException on a mismatch before any argument is
                // read. System codes such as INTERFACE_TRANSACTION lie outside the range and skip
                // the check.
                if (code >= 1 && code <= 16777215) {
                    parcel.enforceInterface("com.xiaomi.subscreencenter.service.ISubScreen");
                }

                if (code == 1598968902) {
                    reply.writeString("com.xiaomi.subscreencenter.service.ISubScreen");
                } else {
                    switch (code) {
                        // Code 1 takes a source int followed by a typed list of WidgetEntry, and
                        // hands the whole list and the source to
                        // WidgetDefaults.SHARED.updateWidgets with -1 as its third argument.
                        case 1: {
                            int source = parcel.readInt();

                            List<WidgetEntry> widgetEntries = parcel.createTypedArrayList(WidgetEntry.CREATOR);
                            FLLog.w("SubScreenService", "updateWidgets source=%d, size=%d", source, widgetEntries.size());

                            // Records scenario 1028 as active before processing; code 2 records
                            // 1029 the same way.
                            ScenarioStateRecorder.INSTANCE.recordScenarioState(1028L, true);

                            // Each entry and its extra Bundle are logged before the update, so the
                            // log shows what the caller sent.
                            for (int i = 0; i < widgetEntries.size(); i++) {
                                WidgetEntry entry = widgetEntries.get(i);
                                FLLog.w("SubScreenService", "[%d] %s", i, entry.toString());
                                dumpBundle("extra", entry.extra);
                            }

                            WidgetDefaults.SHARED.updateWidgets(widgetEntries, source, -1);
                            return true;
                        }
                        // Code 2 adds a pin from an optional WidgetEntry (null when the leading
                        // int is 0), attributed to the calling app, and replies with an int of 1
                        // or 0 for whether PinManager accepted it.
                        case 2: {
                            WidgetEntry widgetEntry = parcel.readInt() == 0 ? null : WidgetEntry.CREATOR.createFromParcel(parcel);

                            ScenarioStateRecorder.INSTANCE.recordScenarioState(1029L, true);

                            // The calling uid and pid must be read before clearCallingIdentity,
                            // because after clearing they report this process instead of the
                            // caller.
                            final int callingUid = Binder.getCallingUid();
                            final int callingPid = Binder.getCallingPid();
                            // Identity is cleared only around the package manager lookup, so that
                            // query runs under this service's own identity, and it is restored
                            // right after, so the rest of the method sees the caller again.
                            final long token = Binder.clearCallingIdentity();
                            String[] packages = ((SubScreenService) this._target).getPackageManager().getPackagesForUid(callingUid);
                            // The first package sharing the uid is taken as the owner; when none
                            // resolve, the caller's pid as text is used instead, e.g. pid 4321
                            // gives "4321".
                            final String packageName = (packages != null && packages.length > 0) ? packages[0] : String.valueOf(callingPid);
                            Binder.restoreCallingIdentity(token);

                            boolean result = PinManagerHolder.manager.addPin(widgetEntry, packageName);

                            reply.writeNoException();
                            reply.writeInt(result ? 1 : 0);
                            return true;
                        }
                        // Code 3 posts a notification to the rear screen. It reads id, package,
                        // key and an optional extras Bundle, and then returns early on devices
                        // that are not independent rear devices. After that it filters in stages,
                        // each of which can end the call: package permission, rear or focus
                        // params, rear-only policy, parsed business, per-business permission,
                        // focus queueing, ringing businesses and widget availability, before
                        // postWidgetUpsert.
                        case 3: {
                            int notificationId = parcel.readInt();
                            String packageName = parcel.readString();
                            String notificationKey = parcel.readString();

                            Bundle notificationData = parcel.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(parcel);

                            // The device check comes after all four arguments are read, so the
                            // parcel is consumed the same way whether or not the call is acted on.
                            boolean isIndependentRearDevice = SubScreenDeviceConfig.isIndependentRearDevice();
                            if(!isIndependentRearDevice){
                                return true;
                            }

                            FLLog.w("SubScreenService", "postNotification: Package=%s, NotificationId=%d, Key=%s", 
                                packageName, notificationId, notificationKey);
                            dumpBundle("extras", notificationData);

                            // 验证并修复 Bundle
                            if (notificationData != null) {
                                boolean aligned = false;
                                try {
                                    // 验证 Bundle 是否可以正确序列化
                                    Parcel testParcel = Parcel.obtain();
                                    // The bundle is written to a scratch Parcel only to measure
                                    // its serialized size, and the Parcel is recycled right away.
                                    // For example, 130 bytes gives 130 % 4 = 2, so aligned stays
                                    // false and the bundle is rebuilt, while 132 bytes passes
                                    // unchanged.
                                    testParcel.writeBundle(notificationData);
                                    int dataSize = testParcel.dataSize();
                                    testParcel.recycle();

                                    // 检查是否需要 4 字节对齐
                                    aligned = dataSize % 4 == 0;
                                } catch (Exception e) {
                                    // 序列化失败时同样重建 Bundle
                                }

                                // The rebuilt bundle keeps only the two param strings and the four
                                // pics and actions bundles; every other key of the original
                                // extras, including miui.rear.rv and miui.rear.rvAOD, is absent
                                // from here on.
                                if (!aligned) {
                                    FLLog.w("SubScreenService", "Bundle validation failed for %s, attempting to fix...", packageName);

                                    // 创建一个新的 Bundle 并只包含已知的有效键
                                    Bundle cleanBundle = new Bundle();

                                    // 复制参数键
                                    String[] paramKeys = {
                                        "miui.rear.param",
                                        "miui.focus.param"
                                    };
                                    for (String key : paramKeys) {
                                        String value = notificationData.getString(key);
                                        if (value != null) {
                                            cleanBundle.putString(key, value);
                                        }
                                    }

                                    // 复制 Bundle 类型的数据（pics 和 actions）
                                    String[] bundleKeys = {
                                        "miui.rear.pics",
                                        "miui.focus.pics",
                                        "miui.rear.actions",
                                        "miui.focus.actions"
                                    };
                                    for (String key : bundleKeys) {
                                        Bundle bundle = notificationData.getBundle(key);
                                        if (bundle != null) {
                                            cleanBundle.putBundle(key, bundle);
                                        }
                                    }

                                    // 确保 Bundle 大小对齐
                                    Parcel checkParcel = Parcel.obtain();
                                    try {
                                        checkParcel.writeBundle(cleanBundle);
                                        int cleanDataSize = checkParcel.dataSize();
                                        // Worked example: a clean size of 101 gives padding 1, so
                                        // a 3-byte array is stored under __padding__, and a size
                                        // of 100 adds nothing. The size is measured before the
                                        // padding entry is put.
                                        int padding = cleanDataSize % 4;
                                        if (padding != 0) {
                                            // 添加填充字节来达到 4 字节对齐
                                            byte[] paddingBytes = new byte[4 - padding];
                                            cleanBundle.putByteArray("__padding__", paddingBytes);
                                        }
                                    } finally {
                                        // Recycling in finally returns the scratch Parcel even
                                        // when writeBundle throws.
                                        checkParcel.recycle();
                                    }

                                    notificationData = cleanBundle;
                                }
                            }

                            // From here the shared DalvaNixManager does the work, and its own
                            // allow list gates the package first.
                            DalvaNixManager manager = ManagerHolder.manager;
                            FLLog.w("DalvaNixManager", "handleNotificationPosted: Package=%s, ID=%d", packageName, notificationId);
                            if (!DalvaNixUtils.isAppAllowed(packageName, manager.supportedPackages, manager.appEnabledMap)) {
                                FLLog.d("DalvaNixManager", "App not allowed: %s", packageName);
                                return true;
                            }

                            // 多业务应用的权限在解析出业务后再检查
                            ActionCallback multiBusinessHelper = manager.widgetListener;
                            boolean allowedEarly;
                            if (AppConfig.multiBusinessApps.containsKey(packageName)) {
                                FLLog.d("DalvaNixMultiBusinessHelper", "Multi-business app %s, defer permission check", packageName);
                                allowedEarly = true;
                            } else {
                                // Apps outside multiBusinessApps are checked a second time against
                                // the DalvaNixManager reached through widgetListener.delegate,
                                // which may be a different instance from manager; the cast
                                // requires that delegate to be a DalvaNixManager.
                                DalvaNixManager helperManager = (DalvaNixManager) multiBusinessHelper.delegate;
                                allowedEarly = DalvaNixUtils.isAppAllowed(packageName, helperManager.supportedPackages, helperManager.appEnabledMap);
                            }
                            if (!allowedEarly) {
                                FLLog.d("DalvaNixManager", "App not allowed in early check: %s", packageName);
                                return true;
                            }

                            // A side counts as present only when its param key holds a non-null
                            // String; a key holding a non-string value reads as null from
                            // getString and counts as absent.
                            boolean hasRear = notificationData != null && notificationData.containsKey("miui.rear.param")
                                    && notificationData.getString("miui.rear.param") != null;
                            boolean hasFocus = notificationData != null && notificationData.containsKey("miui.focus.param")
                                    && notificationData.getString("miui.focus.param") != null;
                            if (!hasRear && !hasFocus) {
                                FLLog.w("DalvaNixManager", "No valid params: %s", packageName);
                                return true;
                            }
                            // Example: a rear-only app sending only miui.focus.param (hasRear
                            // false, hasFocus true) is rejected here, while the same app sending
                            // both params goes on and keeps the rear part below.
                            if (AppConfig.rearOnlyApps.contains(packageName) && !hasRear && hasFocus) {
                                FLLog.w("DalvaNixManager", "Rejected focus-only notification for REAR_ONLY app: %s", packageName);
                                return true;
                            }
                            DalvaNixUtils.buildBusinessKey(notificationId, packageName, null);
                            FLLog.d("DalvaNixManager", "Temporarily skipping auth for %s", packageName);

                            // 同时带有 rear 和 focus 参数时只保留 rear 部分
                            Bundle params;
                            if (hasRear && hasFocus) {
                                FLLog.d("DalvaNixManager", "Both rear&focus detected, extracting rear only: %s", packageName);
                                params = new Bundle();
                                // Only keys with the miui.rear. prefix are copied, and only
                                // String, Bundle or other Parcelable values. Bundle is tested
                                // before Parcelable so nested bundles go through putBundle, and
                                // primitive values such as ints or booleans under a rear key are
                                // not copied.
                                for (String key : notificationData.keySet()) {
                                    if (key.startsWith("miui.rear.")) {
                                        Object value = notificationData.get(key);
                                        if (value instanceof String) {
                                            params.putString(key, (String) value);
                                        } else if (value instanceof Bundle) {
                                            params.putBundle(key, (Bundle) value);
                                        } else if (value instanceof Parcelable) {
                                            params.putParcelable(key, (Parcelable) value);
                                        }
                                    }
                                }
                                // hasFocus is cleared so the flow below treats this post as rear
                                // only, and it is never queued as a focus post.
                                hasFocus = false;
                            } else {
                                params = notificationData;
                            }

                            // The parsed result is checked again because a param string being
                            // present does not guarantee the parser produced either side.
                            NotificationParams parsed = NotificationParser.parseFocusParams(params);
                            if (!parsed.hasRear && !parsed.hasFocus) {
                                FLLog.d("DalvaNixManager", "Invalid params: %s", packageName);
                                return true;
                            }

                            BusinessConfig config = DalvaNixUtils.resolveBusiness(packageName, parsed);
                            // A null config leaves business null and ends the call here, so config
                            // is non-null from this point on, which the config.priority read below
                            // relies on.
                            String business = config != null ? (String) config.business : null;
                            if (business == null) {
                                FLLog.e("DalvaNixManager", "Failed to parse business: %s", packageName);
                                return true;
                            }

                            if (AppConfig.multiBusinessApps.containsKey(packageName)) {
                                DalvaNixManager helperManager = (DalvaNixManager) manager.widgetListener.delegate;
                                boolean businessAllowed;
                                // The clock package is looked up by its bare package name in
                                // appEnabledMap, while other multi-business apps use package plus
                                // underscore plus business; e.g. business b under package p reads
                                // key p_b. A missing or false entry rejects the post.
                                if ("com.android.deskclock".equals(packageName)) {
                                    Boolean allowed = (Boolean) helperManager.appEnabledMap.get(packageName);
                                    businessAllowed = allowed != null && allowed;
                                } else if (helperManager.appEnabledMap == null) {
                                    businessAllowed = false;
                                } else {
                                    Boolean allowed = (Boolean) helperManager.appEnabledMap.get(packageName + "_" + business);
                                    businessAllowed = allowed != null && allowed;
                                }
                                if (!businessAllowed) {
                                    FLLog.w("DalvaNixManager", "Business not allowed: %s:%s", packageName, business);
                                    return true;
                                }
                            }

                            // compositeKey identifies this notification's widget, while
                            // businessKey groups every notification of one package and business,
                            // so rear and focus posts of that business can find each other.
                            String compositeKey = DalvaNixUtils.buildBusinessKey(notificationId, packageName, business);
                            FLLog.w("DalvaNixManager", "Using compositeKey: %s (business: %s)", compositeKey, business);
                            String businessKey = DalvaNixUtils.joinKeyParts(packageName, business);
                            Handler handler = DalvaNixManager.mainHandler;
                            // priority and styleIndex come from the resolved config and are copied
                            // into any pending bundle built below, so a delayed post can reuse
                            // them.
                            int priority = config.priority;
                            int styleIndex = config.styleIndex;

                            if (hasRear) {
                                // A rear post drops any focus post of the same business still
                                // queued under businessKey, then continues to the upsert path
                                // below.
                                if (manager.pendingCompositeKeys.remove(businessKey) != null) {
                                    FLLog.d("DalvaNixManager", "Cancelled pending focus, rear arrived: %s", businessKey);
                                }
                            } else if (hasFocus) {
                                // rearProtectedKeys maps a business to the key of its rear widget.
                                // While findWidget still returns that widget, focus-only posts for
                                // the business are ignored; once the widget is gone, the stale
                                // entry is removed and the focus post goes on to be queued.
                                String rearKey = (String) manager.rearProtectedKeys.get(businessKey);
                                if (rearKey != null) {
                                    if (manager.findWidget(rearKey) != null) {
                                        FLLog.w("DalvaNixManager", "Ignoring focus-only notification %s:%d, active rear exists: %s",
                                                packageName, notificationId, rearKey);
                                        return true;
                                    }
                                    manager.rearProtectedKeys.remove(businessKey);
                                    FLLog.d("DalvaNixManager", "Cleaned up stale rear protection for: %s", businessKey);
                                }
                                // focus 先入队，等待同一业务的 rear 到达
                                Bundle pending = new Bundle(params);
                                // The pending copy keeps under __pending_ keys everything a later
                                // post needs, plus a timestamp, and a DalvaNixTaskRunnable for
                                // businessKey is posted 50 ms later on the main handler; this call
                                // returns without creating a widget.
                                pending.putString("__pending_composite_key", compositeKey);
                                pending.putString("__pending_package_name", packageName);
                                pending.putInt("__pending_notification_id", notificationId);
                                pending.putString("__pending_notification_key", notificationKey);
                                pending.putString("__pending_business", business);
                                pending.putInt("__pending_style_index", styleIndex);
                                pending.putInt("__pending_priority", priority);
                                pending.putLong("__pending_timestamp", System.currentTimeMillis());
                                manager.pendingCompositeKeys.put(businessKey, pending);
                                handler.postDelayed(new DalvaNixTaskRunnable(manager, businessKey, 2), 50L);
                                FLLog.d("DalvaNixManager", "Focus queued, waiting for rear: %s", businessKey);
                                return true;
                            }

                            WidgetInfo existing = manager.findWidget(compositeKey);
                            // A widget already marked pendingRemoval blocks re-posting under the
                            // same composite key; a missing widget, or one not pending removal,
                            // continues.
                            if (existing != null && existing.pendingRemoval) {
                                FLLog.w("DalvaNixManager", "Ignoring post for removed notification: %s", compositeKey);
                                return true;
                            }

                            if ("incall".equals(business) || "alarm".equals(business) || "countdown".equals(business)) {
                                // incall, alarm and countdown go through isRinging; when it
                                // returns false the widget is upserted at once and no pending
                                // entry is kept.
                                boolean needsCheck = DalvaNixUtils.isRinging(packageName, business, parsed);
                                Bundle pending = new Bundle(params);
                                pending.putString("__pending_composite_key", compositeKey);
                                pending.putString("__pending_package_name", packageName);
                                pending.putInt("__pending_notification_id", notificationId);
                                pending.putString("__pending_notification_key", notificationKey);
                                pending.putString("__pending_business", business);
                                pending.putInt("__pending_style_index", styleIndex);
                                pending.putInt("__pending_priority", priority);
                                // Unlike the focus queue entry, this pending copy also records
                                // __pending_has_rear.
                                pending.putBoolean("__pending_has_rear", hasRear);
                                pending.putLong("__pending_timestamp", System.currentTimeMillis());
                                if (!needsCheck) {
                                    manager.postWidgetUpsert(compositeKey, packageName, notificationId, notificationKey,
                                            business, config, params, parsed, hasRear);
                                    return true;
                                }
                                // 等待翻转检测结果，超时后由延迟任务处理
                                manager.pendingRingingWidgets.put(compositeKey, pending);
                                handler.postDelayed(new LauncherTaskRunnable(manager.pendingRingingWidgets, compositeKey,
                                        manager.statusObserver, 10), 1000L);
                                // If the app instance or its UpsideDownController is missing, the
                                // parked entry is removed again and the flow falls through to the
                                // widget-path check and the upsert below, so the notification is
                                // still posted.
                                SubScreenCenterApp app = SubScreenCenterApp.instance;
                                if (app != null) {
                                    UpsideDownController controller = app.upsideDownController;
                                    if (controller != null) {
                                        controller.onNotificationUpdated(business, compositeKey, needsCheck);
                                        FLLog.d("DalvaNixUtils", "Triggered upside-down check for business: %s, key: %s",
                                                business, compositeKey);
                                        return true;
                                    }
                                }
                                manager.pendingRingingWidgets.remove(compositeKey);
                                FLLog.w("DalvaNixManager", "UpsideDownController not available, processing directly");
                            }

                            // A widget can be built only when the params carry miui.rear.rv or
                            // miui.rear.rvAOD, the package and business have a default widget, or
                            // a package setting exists; with none of these four the post is
                            // dropped.
                            if (!params.containsKey("miui.rear.rv") && !params.containsKey("miui.rear.rvAOD")
                                    && !AppConfig.hasDefaultWidget(packageName, business)
                                    && DalvaNixUtils.findPackageSetting(packageName, business) == null) {
                                FLLog.e("DalvaNixUtils", "No widget path for: %s, business: %s", packageName, business);
                                return true;
                            }
                            manager.postWidgetUpsert(compositeKey, packageName, notificationId, notificationKey,
                                    business, config, params, parsed, hasRear);
                            return true;
                        }
                        // Code 4 removes a notification by package, id and key, and a null package
                        // or key ends the call with only an error log. It passes 0 as the third
                        // argument to handleNotificationRemoved, where code 7 passes 1.
                        case 4: {
                            int notificationId = parcel.readInt();
                            String packageName = parcel.readString();
                            String key = parcel.readString();

                            // 空值检查
                            if (packageName == null || key == null) {
                                FLLog.e("SubScreenService", "removeNotification called with null parameters");
                                return true;
                            }

                            FLLog.w("SubScreenService", "removeNotification: %s, ID: %d", packageName, notificationId);
                            ManagerHolder.manager.handleNotificationRemoved(packageName, notificationId, 0, key);
                            return true;
                        }
                        case 5: {
                            // Wake-up is temporarily disabled; the arguments are only read and logged.
                            int callerUid = parcel.readInt();
                            String source = parcel.readString();
                            String reason = parcel.readString();
                            FLLog.d("SubScreenService",
                                    "wakeUpScreen (temporary deprecated): %s, key: %s",
                                    source, reason);
                            return true;
                        }
                        // Code 6 reports the current media session as an optional Bundle and
                        // drives the unified music widget through one pending task on the main
                        // handler.
                        case 6: {
                            Bundle mediaData = parcel.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(parcel);

                            FLLog.d("SubScreenService", "topMediaDataChanged: mediaData=%s", mediaData != null ? "present" : "null");
                            dumpBundle("mediaData", mediaData);

                            DalvaNixManager manager = ManagerHolder.manager;
                            FLLog.d("DalvaNixManager", "handleTopMediaDataChanged: %s", mediaData != null ? "present" : "null");
                            // Any earlier scheduled restore or removal is cancelled first, so only
                            // the task scheduled by the latest media update can run; each
                            // scheduling branch below stores its task in pendingRestoreRunnable
                            // for the next call to cancel.
                            Runnable pendingTask = manager.pendingRestoreRunnable;
                            if (pendingTask != null) {
                                DalvaNixManager.mainHandler.removeCallbacks(pendingTask);
                                manager.pendingRestoreRunnable = null;
                            }
                            manager.cancelMusicAutoRemove();

                            // 短时间内连续更新时延迟处理
                            long lastUpdate = manager.lastMusicRestoreTime;
                            // An update within 200 ms of the previous one is delayed by 150 ms,
                            // others run at once. Example: last update at 10000 ms and now 10120
                            // ms gives 120 < 200, so the delay is 150; at 10300 ms the gap is 300
                            // and the delay is 0. The timestamp is refreshed on every call,
                            // whichever branch follows.
                            boolean frequent = System.currentTimeMillis() - lastUpdate < 200L;
                            manager.lastMusicRestoreTime = System.currentTimeMillis();
                            long delay = frequent ? 150L : 0L;

                            if (!DalvaNixUtils.isActiveWidget(mediaData)) {
                                // When isActiveWidget rejects the media data, ManagerTask 5 is
                                // scheduled; an unsupported app gets task 6 and a switched-off app
                                // gets task 7, all with the same delay.
                                ManagerTask task = new ManagerTask(manager, 5);
                                manager.pendingRestoreRunnable = task;
                                DalvaNixManager.mainHandler.postDelayed(task, delay);
                                FLLog.d("DalvaNixManager", "Scheduled remove music widget, delay=%dms", delay);
                                return true;
                            }

                            String musicPackage = mediaData.getString("packageName", "");
                            boolean playing = mediaData.getBoolean("isPlaying", false);
                            boolean supported = AppConfig.isMusicApp(musicPackage);
                            if (!supported) {
                                FLLog.d("DalvaNixManager", "Unsupported music app: %s, removing widget", musicPackage);
                                ManagerTask task = new ManagerTask(manager, 6);
                                manager.pendingRestoreRunnable = task;
                                DalvaNixManager.mainHandler.postDelayed(task, delay);
                                return true;
                            }

                            boolean allowed = DalvaNixUtils.isAppAllowed(musicPackage, manager.supportedPackages, manager.appEnabledMap);
                            FLLog.d("DalvaNixManager", "Music app %s: supported=%s, allowed=%s, %s",
                                    musicPackage, supported, allowed, "Music app " + musicPackage + ": playing=" + playing);
                            if (allowed) {
                                boolean hasWidget = false;
                                // The lookup holds the widgets lock, so it does not race with
                                // other threads that change that collection under the same lock.
                                synchronized (manager.widgets) {
                                    if (manager.findWidget("unified.music:music_media") != null) {
                                        hasWidget = true;
                                    }
                                }
                                // With no music widget yet and nothing playing, no task is
                                // scheduled: the data is only kept as manager.musicData, and
                                // pendingRestoreRunnable stays null after the cancellation above.
                                if (!hasWidget && !playing) {
                                    FLLog.d("DalvaNixManager",
                                            "Music not playing and no existing widget, skip creation for %s", musicPackage);
                                    manager.musicData = new Bundle(mediaData);
                                    return true;
                                }
                                // The task gets a Bundle copy, so later changes to the mediaData
                                // object do not alter what the delayed task reads.
                                Bundle mediaCopy = new Bundle(mediaData);
                                WidgetDataTask task = new WidgetDataTask(manager, musicPackage, mediaCopy);
                                manager.pendingRestoreRunnable = task;
                                DalvaNixManager.mainHandler.postDelayed(task, delay);
                                FLLog.d("DalvaNixManager", "Scheduled create/update music widget, delay=%dms", delay);
                                return true;
                            }
                            FLLog.d("DalvaNixManager", "Music switch is off, removing widget");
                            ManagerTask task = new ManagerTask(manager, 7);
                            manager.pendingRestoreRunnable = task;
                            DalvaNixManager.mainHandler.postDelayed(task, delay);
                            return true;
                        }
                        // Code 7 reports a focus permission change for one notification: id,
                        // package, key, then two ints read as booleans (non-zero is true). All
                        // five are read before the device check returns early.
                        case 7: {
                            int notificationId = parcel.readInt();
                            String packageName = parcel.readString();
                            String notificationKey = parcel.readString();

                            // 读取焦点相关参数
                            boolean isFocusNotification = parcel.readInt() != 0;
                            boolean canShowFocus = parcel.readInt() != 0;

                            boolean isIndependentRearDevice = SubScreenDeviceConfig.isIndependentRearDevice();
                            if(!isIndependentRearDevice){
                                return true;
                            }

                            FLLog.d("SubScreenService", "onFocusPermissionChanged: Package=%s, NotificationId=%d, Key=%s, isFocusNotification=%s, canShowFocus=%s", 
                                packageName, notificationId, notificationKey, isFocusNotification, canShowFocus);

                            if (packageName == null || notificationKey == null) {
                                FLLog.e("SubScreenService", "onFocusPermissionChanged called with null parameters");
                                return true;
                            }

                            // Music packages and unified.music are left untouched here; their
                            // widget is created and removed through the media path in code 6.
                            if (AppConfig.isMusicApp(packageName)) {
                                FLLog.d("SubScreenService", "Ignoring focus permission change for music package: %s", packageName);
                                return true;
                            }
                            if ("unified.music".equals(packageName)) {
                                FLLog.d("SubScreenService", "Ignoring focus permission change for unified music package");
                                return true;
                            }

                            // 以 key 为单位判断是否应移除：只有在非通知且不可显示时才移除
                            DalvaNixManager mgr = ManagerHolder.manager;
                            // Removal needs both flags false: (false, false) removes, passing 1 as
                            // the third argument, while any pair with a true flag only logs.
                            if (!isFocusNotification && !canShowFocus) {
                                FLLog.w("SubScreenService", "Both isFocusNotification and canShowFocus are false, removing notification: %s, ID: %d", 
                                    packageName, notificationId);
                                mgr.handleNotificationRemoved(packageName, notificationId, 1, notificationKey);
                                return true;
                            }
                            FLLog.d("SubScreenService", "Conditions not met for removal (isFocusNotification=%s, canShowFocus=%s), no action needed: %s, ID: %d",
                                isFocusNotification, canShowFocus, packageName, notificationId);
                            return true;
                        }
                        case 8: {
                            String action = parcel.readString();
                            int pin_id = parcel.readInt();
                            PinManager pinManager = PinManagerHolder.manager;
                            // Code 8 reads an action string and a pin id and posts an
                            // ActionRunnable with 3 as its last argument to the PinManager main
                            // handler, so the binder thread returns without waiting for the work.
                            pinManager.mainHandler.post(new ActionRunnable(pinManager, action, pin_id, 3));
                            return true;
                        }
                        case 9: {
                            String variantName = parcel.readString();
                            boolean enabled = parcel.readInt() != 0;
                            PinManager pinManager = PinManagerHolder.manager;
                            // Code 9 reads a name and a boolean flag (non-zero int) and posts a
                            // PinRunnable with 1 as its first argument to the same PinManager
                            // handler.
                            pinManager.mainHandler.post(new PinRunnable(1, pinManager, variantName, enabled));
                            return true;
                        }
                        case 10: {
                            // 从各分类中收集所有支持的包名
                            Set<String> allPackages = new HashSet<>();
                            // Code 10 replies with every package listed under any settings
                            // category. The HashSet merges packages that appear in several
                            // categories, e.g. sets {a, b} and {b, c} give three names, and its
                            // iteration order leaves the list order unspecified.
                            for (Object category : SettingsAppController.categoryPackages.values()) {
                                allPackages.addAll((Set<String>) category);
                            }

                            // 转换为List
                            List<String> supportedPackages = new ArrayList<>(allPackages);
                            FLLog.w("SubScreenService", "Total supported packages: %d", supportedPackages.size());

                            // The exception header is written before the list, so a generated
                            // proxy can read its no-exception marker first and then the string
                            // list.
                            reply.writeNoException();
                            reply.writeStringList(supportedPackages);
                            return true;
                        }
                        default:
                            // In-range codes above 10 pass the descriptor check and then reach
                            // Binder's default handling.
                            return super.onTransact(code, parcel, reply, flags);
                    }
                }
                // Reached only after the INTERFACE_TRANSACTION reply, since every numbered case
                // returns on its own.
                return true;
            }
        }
    }
}
