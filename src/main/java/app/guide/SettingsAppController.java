/*
 * Keeps per-user rows in the SubScreenAppProvider content provider, each holding a package name,
 * user id and enable flag, and mirrors two packages' flags into secure settings. addApp and
 * insertApp write a row only when the provider finds none for that user and package, and
 * updateAppEnable rewrites a flag. queryEnabledPackages reloads packageEnabled for the current
 * user, collects notification permissions through a reflected NotificationManager service call and
 * focus permissions from the statusbar.notification provider, then returns a per-user map whose
 * flags combine the stored value with those permissions. The SystemUI sub-screen version, read
 * from SystemUI meta-data and cached in systemUiSubScreenVersion, decides whether the personal
 * assistant "_stock" row is written or reported. The constructor sets only the observer, so
 * context, contentResolver, packageManager and userHandles must be filled in by the caller before
 * these methods run.
 */
package app.guide;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.provider.MiuiSettings;
import android.text.TextUtils;

import app.receiver.PackageChangeReceiver;
import app.screen.ContentChangeObserver;
import app.widget.util.DalvaNixUtils;
import app.device.ConfigHolder;
import app.device.SubScreenDeviceConfig;

import com.xiaomi.subscreencenter.settings.SubScreenAppProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logger.FLLog;

public final class SettingsAppController {
    /**
     * Built once in the static initializer with keys 0 to 8; getCategoryOf scans it in map order,
     * so a package placed under two keys would get whichever key the iteration meets first.
     */
    public static final HashMap categoryPackages;
    public static final Uri CAN_SHOW_FOCUS_URI = Uri.parse("content://statusbar.notification/canShowFocus");

    public Context context;
    public ContentResolver contentResolver;
    public PackageChangeReceiver packageChangeReceiver;
    public PackageManager packageManager;
    public AppOpsManager appOpsManager;
    /**
     * Created in the constructor with a Handler on the main looper, so its callbacks run on the
     * main thread.
     */
    public final ContentChangeObserver settingsObserver;
    /**
     * Null means not read yet; filled lazily by addApp's securitycenter branch, loadPackageStates
     * and queryEnabledPackages. A result of -1 (SystemUI or its meta-data missing) is cached like
     * any other value, so it is not read again.
     */
    public Integer systemUiSubScreenVersion = null;
    public boolean hasFocus;
    /**
     * Whether the Settings app declares a rear-screen page (its backscreenpageenabled meta-data), read
     * at application start.
     */
    public boolean backScreenPageEnabled;
    /**
     * Package name to Boolean enable flag for the current user only; cleared and refilled by every
     * loadPackageStates call.
     */
    public final HashMap packageEnabled = new HashMap();
    /**
     * Users whose rows queryEnabledPackages reports; this class only reads the list.
     */
    public final ArrayList userHandles = new ArrayList();
    /**
     * Package name to notification permission; entries are added or overwritten by
     * queryEnabledPackages but never cleared, so a package missing from a later answer keeps its
     * earlier value.
     */
    public final HashMap notificationEnabled = new HashMap();
    /**
     * Replaced only when the focus provider returns a non-empty map; on a null bundle, empty map
     * or exception the previous contents stay in use.
     */
    public HashMap focusPermissions = new HashMap();

    // Category id -> packages belonging to that category
    static {
        // Each category gets a fresh PackageNameSet, so no set is shared between keys.
        HashMap map = new HashMap();

        PackageNameSet set = new PackageNameSet();
        set.add("com.mi.car.mobile");
        set.add("com.miui.securitycenter");
        map.put(0, set);

        set = new PackageNameSet();
        set.add("com.miui.personalassistant");
        map.put(1, set);

        set = new PackageNameSet();
        set.add("com.android.incallui");
        map.put(2, set);

        set = new PackageNameSet();
        set.add("com.android.deskclock");
        map.put(3, set);

        set = new PackageNameSet();
        set.add("com.sdu.didi.psnger");
        set.add("com.autonavi.minimap");
        set.add("com.baidu.BaiduMap");
        map.put(4, set);

        set = new PackageNameSet();
        set.add("com.sankuai.meituan");
        set.add("com.sankuai.meituan.takeoutnew");
        set.add("me.ele");
        set.add("com.jingdong.app.mall");
        set.add("com.taobao.taobao");
        map.put(5, set);

        set = new PackageNameSet();
        set.add("com.xiaomi.aicr");
        map.put(6, set);

        set = new PackageNameSet();
        set.add("com.music.service");
        map.put(7, set);

        set = new PackageNameSet();
        set.add("com.xiaomi.mihomemanager");
        map.put(8, set);

        categoryPackages = map;
    }

    /**
     * The observer needs a main-thread Handler, which is why it is built here and not in a field
     * initializer.
     */
    public SettingsAppController() {
        Looper looper = Looper.getMainLooper();
        ContentChangeObserver observer = new ContentChangeObserver(this, new Handler(looper), 1);
        this.settingsObserver = observer;
    }

    /**
     * Returns the first key whose set contains pkg, or -1 when no set does; for example
     * "com.autonavi.minimap" yields 4 and an unlisted package yields -1.
     */
    public static int getCategoryOf(String pkg) {
        for (Map.Entry entry : (Set<Map.Entry>) categoryPackages.entrySet()) {
            boolean found = ((Set) entry.getValue()).contains(pkg);
            if (found) {
                return (Integer) entry.getKey();
            }
        }
        return -1;
    }

    // The "_stock" entry is reported under the personal assistant package
    public static ArrayList getPackageNames(HashMap map) {
        // The HashSet removes the duplicate when both the plain and "_stock" keys are present, so
        // {assistant, assistant_stock, X} becomes two names in no fixed order.
        HashSet set = new HashSet();
        for (String pkg : (Set<String>) map.keySet()) {
            if ("com.miui.personalassistant_stock".equals(pkg)) {
                pkg = "com.miui.personalassistant";
            }
            set.add(pkg);
        }
        return new ArrayList(set);
    }

    /**
     * Adds one provider row for userId unless a row already exists or a package-specific condition
     * fails; the personal assistant takes its own path through insertApp.
     */
    public final void addApp(int userId, String pkgName) {
        boolean shouldAdd;
        boolean isPa = "com.miui.personalassistant".equals(pkgName);
        int enableValue = 0;
        // The assistant row is inserted enabled and the "_stock" row disabled; the "_stock" row is
        // added only when the SystemUI version is 2 or higher, read fresh here without caching.
        // insertApp checks each row for duplicates itself.
        if (isPa) {
            this.insertApp(userId, pkgName, 1);
            int ver = this.getSystemUiVersion();
            if (ver >= 2) {
                this.insertApp(userId, "com.miui.personalassistant_stock", 0);
            }
            return;
        }

        String[] selectionArgs = new String[]{String.valueOf(userId), pkgName};
        ContentResolver resolver = this.contentResolver;
        Uri queryUri = SubScreenAppProvider.contentUri;
        // The user id and package are passed as selection arguments with a null selection, leaving
        // the row matching to the provider; any returned row means the pair is already stored.
        Cursor cursor = resolver.query(queryUri, null, null, selectionArgs, null);

        if (cursor != null) {
            boolean exists = cursor.moveToFirst();
            if (exists) {
                StringBuilder sb = new StringBuilder();
                sb.append("Failed to add,same data already exists: ");
                sb.append(pkgName);
                sb.append(" userId = ");
                sb.append(userId);
                FLLog.d("SettingsAppController", sb.toString());
                cursor.close();
                return;
            }
            cursor.close();
        }

        ContentValues values = new ContentValues();
        values.put("pkgName", pkgName);
        values.put("userId", userId);
        shouldAdd = false;

        // Special entries are added disabled; ordinary apps start enabled
        switch (pkgName) {
            // Added disabled, and only when the SystemUI version is at least 1; version -1
            // (unknown) therefore skips it.
            case "com.miui.securitycenter": {
                if (this.systemUiSubScreenVersion == null) {
                    this.systemUiSubScreenVersion = this.getSystemUiVersion();
                }
                boolean supported = this.systemUiSubScreenVersion.intValue() >= 1;
                FLLog.d("SettingsAppController", "SystemUI stealth support: " + supported);
                shouldAdd = supported;
                break;
            }
            // Always added, disabled.
            case "com.xiaomi.misettings": {
                shouldAdd = true;
                break;
            }
            // Added disabled only if DalvaNixUtils.backAuthSupported is set and the app's
            // meta-data has isEnableForSubScreen equal to 1; a missing package, missing meta-data
            // or any other value leaves shouldAdd false.
            case "com.mi.car.mobile": {
                if (DalvaNixUtils.backAuthSupported) {
                    try {
                        // Flag 128 is PackageManager.GET_META_DATA, needed for metaData to be
                        // filled in; the lookup is made for the given user.
                        Bundle meta = this.packageManager.getApplicationInfoAsUser("com.mi.car.mobile", 128, userId).metaData;
                        if (meta != null) {
                            int infoType = meta.getInt("isEnableForSubScreen", -1);
                            FLLog.d("SettingsAppController", "MI_CAR isEnableForSubScreen: " + (infoType == 1));
                            shouldAdd = (infoType == 1);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        FLLog.d("SettingsAppController", "MI_CAR not found", e);
                    }
                }
                break;
            }
            default: {
                // Every other package is added enabled, since enableValue becomes 1 only here.
                shouldAdd = true;
                enableValue = 1;
                break;
            }
        }

        // Nothing is inserted on a skipped condition, so a later addApp call can add the row once
        // the condition holds.
        if (!shouldAdd) {
            FLLog.d("SettingsAppController", pkgName + " skipped due to unsatisfied condition");
            return;
        }

        values.put("enable", enableValue);
        this.contentResolver.insert(queryUri, values);
    }

    /**
     * Rebuilds packageEnabled from the provider rows of the calling process's user; clearing first
     * drops packages whose rows are gone, and a null cursor leaves the map empty.
     */
    public final void loadPackageStates() {
        this.packageEnabled.clear();

        String[] selectionArgs = new String[]{String.valueOf(UserHandle.myUserId())};
        ContentResolver resolver = this.contentResolver;
        Uri queryUri = SubScreenAppProvider.contentUri;
        Cursor cursor = resolver.query(queryUri, null, null, selectionArgs, null);

        boolean hasMore = cursor != null;
        if (!hasMore) {
            return;
        }

        while (true) {
            boolean result = cursor.moveToNext();
            if (!result) {
                break;
            }

            int nameIndex = cursor.getColumnIndex("pkgName");
            String pkgName = cursor.getString(nameIndex);
            int enableIndex = cursor.getColumnIndex("enable");
            int enableInt = cursor.getInt(enableIndex);
            // Only a stored value of exactly 1 counts as enabled; 0 or any other number reads as
            // false.
            boolean enabled = (enableInt == 1);

            // The "_stock" row is left out of the map when the cached SystemUI version is below 2,
            // which includes the unknown value -1.
            if ("com.miui.personalassistant_stock".equals(pkgName)) {
                if (this.systemUiSubScreenVersion == null) {
                    this.systemUiSubScreenVersion = this.getSystemUiVersion();
                }
                int ver = this.systemUiSubScreenVersion.intValue();
                if (ver < 2) {
                    continue;
                }
            }

            this.packageEnabled.put(pkgName, enabled);
        }
        cursor.close();
    }

    /**
     * Returns user id to (stored package name to effective enable flag) for every user in
     * userHandles. notifMap and pkgMap point to the fields themselves, so the reload below and the
     * permission calls update shared state that later calls also see.
     */
    public final HashMap queryEnabledPackages() {
        HashMap notifMap = this.notificationEnabled;
        HashMap pkgMap = this.packageEnabled;
        this.loadPackageStates();

        boolean hasResult = false;

        // Hidden NotificationManager service API, reached through reflection
        try {
            // Each step of the reflected call may throw; any exception is logged and skipped,
            // notifMap keeps what it held, and focus and row processing still run.
            Class clsNotifManager = Class.forName("android.app.NotificationManager");
            Method getSvcMethod = clsNotifManager.getDeclaredMethod("getService");
            Object service = getSvcMethod.invoke(null);

            hasResult = (service != null);
            if (!hasResult) {
                FLLog.e("SettingsAppController", "getService() returned null");
            } else {
                // Argument order follows the reflected signature: the packages to ask about, two
                // output lists the service fills with names and flags, and the user id.
                Object[] args = new Object[4];
                ArrayList pkgList = getPackageNames(pkgMap);
                args[0] = pkgList;

                ArrayList names = new ArrayList();
                args[1] = names;

                ArrayList flags = new ArrayList();
                args[2] = flags;

                int userId = UserHandle.myUserId();
                args[3] = userId;

                Class clsService = service.getClass();
                Method areNotifMethod = clsService.getMethod("areNotificationsEnabledList", List.class, List.class, List.class, Integer.TYPE);
                areNotifMethod.invoke(service, args);

                StringBuilder sb = new StringBuilder();
                sb.append("initNotificationPermission: outPackages = ");
                sb.append(names);
                sb.append(", outFlags=");
                sb.append(flags);
                FLLog.d("SettingsAppController", sb.toString());

                // names and flags are read as parallel lists by index. A flag counts as true when
                // it is "true" in any letter case or exactly "1", so "TRUE" gives true and "0" or
                // null gives false.
                int i = 0;
                while (true) {
                    int size = names.size();
                    if (i >= size) {
                        break;
                    }
                    String name = (String) names.get(i);
                    String flag = (String) flags.get(i);
                    boolean flagTrue = "true".equalsIgnoreCase(flag);
                    if (!flagTrue) {
                        boolean flagOne = "1".equals(flag);
                        flagTrue = flagOne;
                    }
                    notifMap.put(name, flagTrue);
                    i = i + 1;
                }
            }
        } catch (Exception e) {
            FLLog.e("SettingsAppController", "Failed to reflect call areNotificationsEnabledList", e);
        }

        try {
            // Focus permissions come from a provider call named canShowAllFocus, which takes the
            // package list in the "packages" extra and answers with a map under the same key.
            Uri focusUri = Uri.parse("content://statusbar.notification");
            Bundle extras = new Bundle();
            String myPkg = this.context.getPackageName();

            ArrayList pkgList = getPackageNames(pkgMap);
            // Our own package is added so the same call reports whether this app may show focus;
            // it is split off into ConfigHolder.config.canShowFocus and removed before
            // focusPermissions is stored.
            pkgList.add(myPkg);
            extras.putStringArrayList("packages", new ArrayList(pkgList));

            ContentResolver contentResolver = this.context.getContentResolver();
            Bundle resultBundle = contentResolver.call(focusUri, "canShowAllFocus", null, extras);

            // A null bundle leaves both focusPermissions and ConfigHolder.config.canShowFocus
            // unchanged.
            if (resultBundle == null) {
                FLLog.w("SettingsAppController", "hasFocusPermissionww: bundle is null");
            } else {
                HashMap focusMap = resultBundle.getSerializable("canShowAllFocus", HashMap.class);

                if (focusMap != null) {
                    boolean empty = focusMap.isEmpty();
                    if (!empty) {
                        Boolean selfFlag = (Boolean) focusMap.get(myPkg);
                        Point tmpPoint = SubScreenDeviceConfig.tmpPoint;
                        // A missing or null own-package entry sets canShowFocus to false.
                        ConfigHolder.config.canShowFocus = selfFlag != null && selfFlag.booleanValue();
                        focusMap.remove(myPkg);
                        // The stored copy no longer holds this app's own package, so it cannot
                        // affect the per-package checks below.
                        HashMap copy = new HashMap(focusMap);
                        this.focusPermissions = copy;

                        for (Map.Entry entry : (Set<Map.Entry>) copy.entrySet()) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("hasFocusPermission ");
                            sb2.append((String) entry.getKey());
                            sb2.append(" = ");
                            sb2.append(entry.getValue());
                            FLLog.d("SettingsAppController", sb2.toString());
                        }
                    } else {
                        FLLog.w("SettingsAppController", "hasFocusPermission: focusValues is null or empty");
                    }
                } else {
                    FLLog.w("SettingsAppController", "hasFocusPermission: focusValues is null or empty");
                }
            }
        } catch (Exception e) {
            FLLog.e("SettingsAppController", "hasFocusPermission Exception", e);
        }

        // Keyed by the Integer user id; a user whose query returns a null cursor, or no rows, gets
        // no entry.
        HashMap resultMap = new HashMap();

        for (Iterator iter = this.userHandles.iterator(); iter.hasNext(); ) {
            UserHandle handle = (UserHandle) iter.next();
            int uid = handle.getIdentifier();
            String uidStr = String.valueOf(uid);
            String[] selectionArgs = new String[]{uidStr};

            ContentResolver resolver = this.contentResolver;
            Uri queryUri = SubScreenAppProvider.contentUri;
            Cursor cursor = resolver.query(queryUri, null, null, selectionArgs, null);

            boolean hasCursor = cursor != null;
            if (!hasCursor) {
                continue;
            }

            while (cursor.moveToNext()) {
                int nameIndex = cursor.getColumnIndex("pkgName");
                String rawName = cursor.getString(nameIndex);
                int enableIndex = cursor.getColumnIndex("enable");
                int enableInt = cursor.getInt(enableIndex);
                boolean enabled = (enableInt == 1);

                // Same version filter as loadPackageStates, so the "_stock" row is hidden for
                // every user when the SystemUI version is below 2.
                if ("com.miui.personalassistant_stock".equals(rawName)) {
                    if (this.systemUiSubScreenVersion == null) {
                        this.systemUiSubScreenVersion = this.getSystemUiVersion();
                    }
                    int ver = this.systemUiSubScreenVersion.intValue();
                    if (ver < 2) {
                        continue;
                    }
                }

                // Permissions are looked up under cleanName, but the result is stored under
                // rawName, so the "_stock" row keeps its own key while sharing the assistant's
                // permissions.
                String cleanName;
                if ("com.miui.personalassistant_stock".equals(rawName)) {
                    cleanName = "com.miui.personalassistant";
                } else {
                    cleanName = rawName;
                }

                // An enabled app stays enabled only if focus is not denied and notifications are allowed
                boolean containsMusic = cleanName.contains("com.music.service");
                // Packages containing "com.music.service" keep their stored flag untouched. For
                // others, a stored-enabled row stays true only if focus is not explicitly false
                // and the notification flag is present and true: focus absent with notifications
                // true gives true, focus false gives false, and a missing notification entry gives
                // false.
                if (!containsMusic) {
                    if (enabled) {
                        HashMap focusPerms = this.focusPermissions;
                        Boolean permFlag;
                        if (focusPerms != null && !TextUtils.isEmpty(cleanName)
                                && (permFlag = (Boolean) focusPerms.get(cleanName)) != null && !permFlag.booleanValue()) {
                            enabled = false;
                        } else {
                            Boolean notifFlag;
                            if (notifMap != null && (notifFlag = (Boolean) notifMap.get(cleanName)) != null
                                    && notifFlag.booleanValue()) {
                                enabled = true;
                            } else {
                                enabled = false;
                            }
                        }
                    } else {
                        enabled = false;
                    }
                }

                // A user's inner map is created on its first row and reused for the rest of that
                // user's rows.
                Map userMap = (Map) resultMap.get(uid);
                if (userMap == null) {
                    HashMap newMap = new HashMap();
                    userMap = newMap;
                    resultMap.putIfAbsent(uid, newMap);
                }
                userMap.put(rawName, enabled);
            }
            cursor.close();
        }
        return resultMap;
    }

    /**
     * Inserts one row with the given enable value unless the provider already returns a row for
     * the same user and package, in which case it only logs.
     */
    public final void insertApp(int userId, String pkgName, int enable) {
        String[] selectionArgs = new String[]{String.valueOf(userId), pkgName};
        ContentResolver resolver = this.contentResolver;
        Uri queryUri = SubScreenAppProvider.contentUri;
        Cursor cursor = resolver.query(queryUri, null, null, selectionArgs, null);

        boolean hasCursor = cursor != null;
        boolean exists = false;

        if (hasCursor) {
            exists = cursor.moveToFirst();
            cursor.close();
        }

        if (exists) {
            StringBuilder sb = new StringBuilder();
            sb.append("Already exists: ");
            sb.append(pkgName);
            sb.append(" userId=");
            sb.append(userId);
            FLLog.d("SettingsAppController", sb.toString());
        } else {
            ContentValues values = new ContentValues();
            values.put("pkgName", pkgName);
            values.put("userId", userId);
            values.put("enable", enable);

            Uri insertUri = SubScreenAppProvider.contentUri;
            this.contentResolver.insert(insertUri, values);

            StringBuilder sb = new StringBuilder();
            sb.append("Inserted: ");
            sb.append(pkgName);
            sb.append(" userId=");
            sb.append(userId);
            sb.append(" enable=");
            sb.append(enable);
            FLLog.d("SettingsAppController", sb.toString());
        }
    }

    /**
     * Returns the integer meta-data "miui.systemui.subscreen_version" of SystemUI, or -1 when the
     * package, its meta-data or that key is missing.
     */
    public final int getSystemUiVersion() {
        ApplicationInfo appInfo;
        int version = -1;
        try {
            appInfo = this.packageManager.getApplicationInfo("com.android.systemui", 128);
        } catch (PackageManager.NameNotFoundException e) {
            FLLog.d("SettingsAppController", "SystemUI not found", e);
            return version;
        }

        if (appInfo.metaData != null) {
            version = appInfo.metaData.getInt("miui.systemui.subscreen_version", -1);
            StringBuilder sb = new StringBuilder();
            sb.append("SystemUI subscreen_version: ");
            sb.append(version);
            FLLog.d("SettingsAppController", sb.toString());
        }
        return version;
    }

    /**
     * Only "com.miui.securitycenter" and "com.xiaomi.misettings" write a secure setting; any other
     * package is a no-op, and pkg must not be null because equals is called on it.
     */
    public final void applySystemSetting(String pkg, boolean enable) {
        if (pkg.equals("com.miui.securitycenter")) {
            MiuiSettings.Secure.putBoolean(this.contentResolver, "key_back_screen_stealth_mode_enabled", enable);
        }
        if (pkg.equals("com.xiaomi.misettings")) {
            MiuiSettings.Secure.putBoolean(this.contentResolver, "key_back_screen_focus_mode_enabled", enable);
        }
    }

    public final void updateAppEnable(boolean enable, int userId, String pkgName) {
        // The "_stock" name is mapped to the assistant only for the settings call; the provider
        // update below still carries the raw name.
        String target = "com.miui.personalassistant_stock".equals(pkgName) ? "com.miui.personalassistant" : pkgName;
        this.applySystemSetting(target, enable);

        ContentValues values = new ContentValues();
        values.put("pkgName", pkgName);
        values.put("enable", enable ? 1 : 0);
        // Here the user id goes in as a string, while addApp and insertApp store it as an int.
        values.put("userId", String.valueOf(userId));

        // No selection or arguments are given, so which rows change is left to the provider, which
        // receives the package and user only inside values.
        this.contentResolver.update(SubScreenAppProvider.contentUri, values, null, null);
    }

}
