package app.widget.util;

import app.aon.AONServiceCallback;
import app.business.BusinessConfig;
import app.notification.NotificationParams;

import app.dalvanix.DalvaNixManager;

import app.widget2.WidgetEntry;

import analytics.event.NotificationParser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemProperties;
import android.util.Pair;

import com.xiaomi.subscreencenter.SubScreenCenterApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import logger.FLLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for common operations across DalvaNix components
 */
public abstract class DalvaNixUtils {
    private static final String TAG = "DalvaNixUtils";

    public static final ArrayList supportedBusinesses = new ArrayList();
    public static final ArrayList notificationBusinesses = new ArrayList();
    public static final HashSet carPackages = new HashSet();
    public static final HashMap packageBusinesses;
    public static final boolean backAuthSupported;
    /**
     * Shared mutable statics with no synchronization here; readers on other threads may see stale
     * values.
     */
    public static int cachedIndex = -1;
    public static long lastTimestamp = 0;

    static {
        supportedBusinesses.add("carHailing");
        supportedBusinesses.add("foodDelivery");
        notificationBusinesses.add("music");
        notificationBusinesses.add("incall");
        notificationBusinesses.add("alarm");
        notificationBusinesses.add("countdown");
        notificationBusinesses.add("com.xiaomi.aicr");
        notificationBusinesses.add("com.miui.personalassistant");
        notificationBusinesses.add("com.xiaomi.mihomemanager");
        notificationBusinesses.add("stock");
        // Read once at class load; a later change to the property is not seen until the process
        // restarts.
        backAuthSupported = SystemProperties.getBoolean("ro.vendor.miface.is_support_back_auth", false);
        carPackages.add("com.mi.car.mobile");
        packageBusinesses = new HashMap();

        // A null value marks a package whose every business is accepted by isPackageSupported; a
        // set restricts it to the listed businesses.
        packageBusinesses.put("com.mi.car.mobile", null);
        packageBusinesses.put("com.miui.securitycenter", null);
        HashSet set = new HashSet();
        set.add("stock");
        packageBusinesses.put("com.miui.personalassistant", set);
    }

    /**
     * Check if widget is supported based on package/business
     */
    public static boolean isSupportedWidget(WidgetEntry entry) {
        if (entry == null) {
            return false;
        }

        Bundle extras = entry.extra;
        if (extras == null) {
            FLLog.w(TAG, "Widget has no extras: id=%d", entry.widgetId);
            return false;
        }

        // Check if it's a PIN widget
        if (extras.getBoolean("is_pin", false)) {
            // A pin widget is accepted before any package or business check, so it needs no
            // package_name.
            return true; // PIN widgets are always supported
        }
        
        // Check if it's a RemoteView widget
        if (extras.getBoolean("is_remote_view", false)) {
            return true; // RemoteView widgets are always supported
        }

        String packageName = extras.getString("package_name", "");
        String business = extras.getString("business", "");
        int index = extras.getInt("index", 0);
        
        // Validate package name is not empty
        if (packageName.isEmpty()) {
            return false; // Empty package name is not supported
        }
        
        // Validate package name and business against configuration
        String packageSetting = findPackageSetting(packageName, business);
        // Unknown or remote-view businesses give a null setting and are rejected here, so a plain
        // widget for a remote-view business only passes through the is_remote_view flag above.
        if (packageSetting == null || packageSetting.isEmpty()) {
            FLLog.w(TAG, "Widget not supported: %s:%s (style=%d), may be from newer version",
                    packageName, business, index);
            return false;
        }

        return true;
    }

    /**
     * Build business key for widget identification
     * For multi-business apps: packageName:businessType:styleIndex
     * For other apps: packageName:styleIndex
     */
    public static String buildBusinessKey(int index, String packageName, String business) {
        // Only packages in multiBusinessApps carry the business in the key, e.g. index 2, "pkg",
        // "alarm" gives "pkg:alarm:2" for a multi-business app and "pkg:2" otherwise; an empty
        // business always gives the two-part form.
        if (business != null && !business.isEmpty() && AppConfig.multiBusinessApps.containsKey(packageName)) {
            return packageName + ":" + business + ":" + index;
        }
        return packageName + ":" + index;
    }

    /**
     * Get composite key for PIN widget
     * Format: "pin:type:widgetId"
     */
    public static String getCompositeKey(WidgetEntry entry) {
        // For pin stickers, use the composite_key from data if available
        if (entry.type == 2 || entry.type == 3) {
            // Sticker types 2 and 3 prefer a stored composite_key, then package:notificationId,
            // e.g. "pkg:7"; with neither they fall through to the pin format below.
            Bundle extras = entry.extra;
            if (extras != null) {
                String compositeKey = extras.getString("composite_key");
                if (compositeKey != null && !compositeKey.isEmpty()) {
                    return compositeKey;
                }
            }

            // Fallback: Generate composite key from package and notification info
            if (extras != null) {
                String packageName = extras.getString("package_name");
                int notificationId = extras.getInt("notification_id", 0);
                if (packageName != null) {
                    return packageName + ":" + notificationId;
                }
            }
        }

        // For other pin widget types, use type:id format
        String type = (entry.type == 4) ? "message" : "image";
        return String.format("pin:%s:%d", type, entry.widgetId);
    }

    /**
     * Combine two parts of a composite key
     */
    public static String joinKeyParts(String part1, String part2) {
        return part1 + ":" + part2;
    }

    /**
     * Create Bundle for music notification
     *
     * @param originalPackage Original package name
     * @param data            Notification data
     * @return Constructed Bundle
     */
    public static Bundle createMusicBundle(String originalPackage, Bundle data) {
        Bundle extras = new Bundle();
        // The real package moves to creator_package so all music players share one unified package
        // name.
        extras.putString("package_name", "unified.music");
        extras.putString("creator_package", originalPackage);
        extras.putString("business", "music");
        extras.putInt("index", 0);
        extras.putInt("priority", 500);
        extras.putBoolean("force_popup", false);
        extras.putBoolean("enableFloat", false);
        extras.putBundle("media_data", data);

        // Create rearParam JSON
        JSONObject rearJson = new JSONObject();
        try {
            rearJson.put("business", "music");
            rearJson.put("index", 0);
            rearJson.put("priority", 500);
            // rear param is written only if every JSON put succeeds; on failure the bundle is
            // returned without it.
            extras.putString("miui.rear.param", rearJson.toString());
        } catch (JSONException e) {
            FLLog.e(TAG, "Failed to create music rear param", e);
        }

        return extras;
    }

    /**
     * Collect alarm timer and countdown information
     *
     * @param extras            Notification Bundle
     * @param clockTypes        List for clock types (0=alarm, 1=countdown)
     * @param alarmIds          List for alarm IDs (for alarm type only)
     * @param alarmIsRepeats    List for alarm repeat flags (for alarm type only)
     */
    public static void collectAlarmInfo(Bundle extras, ArrayList clockTypes, 
            ArrayList alarmIds, ArrayList alarmIsRepeats) {
        String packageName = extras.getString("package_name", "");
        String business = extras.getString("business", "");

        // One entry is always appended to each list, so the three lists stay index-aligned with
        // the caller's notification list even for non-clock notifications.
        int clockType = -1; // -1 means not alarm/timer
        int alarmId = -1;
        boolean alarmIsRepeat = false;

        if ("com.android.deskclock".equals(packageName)) {
            JSONObject mamlConfig = getMamlConfig(extras);
            
            if (mamlConfig != null) {
                if ("alarm".equals(business)) {
                    clockType = 0; // alarm
                    alarmId = mamlConfig.optInt("alarm_id", -1);
                    alarmIsRepeat = mamlConfig.optBoolean("alarm_is_repeat", false);
                } else if ("countdown".equals(business)) {
                    clockType = 1; // countdown
                    // Countdown entries keep alarmId -1, which sendTargetedBroadcast skips when
                    // sending.
                    alarmId = -1; // countdown doesn't have alarmId
                }
            }
        }

        clockTypes.add(clockType);
        alarmIds.add(alarmId);
        alarmIsRepeats.add(alarmIsRepeat);
    }

    /**
     * Extract icon from Bundle and convert to Bitmap
     * Unified icon loading logic for all widget creation paths
     * 
     * @param iconKey Key to retrieve Icon from Bundle
     * @param extras Bundle containing the icon
     * @return Bitmap converted from Icon, or null if not found or failed
     */
    public static Bitmap loadIcon(String iconKey, Bundle extras) {
        // A null extras bundle is not checked and would throw outside the try block.
        if (iconKey == null) {
            return null;
        }

        Icon icon = extras.getParcelable(iconKey, Icon.class);
        if (icon == null) {
            return null;
        }

        try {
            // Load drawable from Icon
            Drawable drawable = icon.loadDrawable(SubScreenCenterApp.instance);

            // Convert Drawable to Bitmap
            if (drawable instanceof BitmapDrawable bitmapDrawable) {
                // The drawable's own bitmap is returned, not a copy, so callers must not recycle
                // it.
                return bitmapDrawable.getBitmap();
            } else {
                // Create bitmap from drawable, 100px when the drawable has no intrinsic size
                int width = drawable.getIntrinsicWidth() <= 0 ? 100 : drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight() <= 0 ? 100 : drawable.getIntrinsicHeight();
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            }
        } catch (Exception e) {
            FLLog.e(TAG, "Failed to load icon for key: " + iconKey, e);
            return null;
        }
    }

    /**
     * The picture stored under key in a pictures bundle, as a Bitmap: a Bitmap is returned as it
     * is, an Icon is drawn into one. Null when the key holds neither.
     */
    public static Parcelable findPicture(String key, Bundle pictures) {
        Object value = pictures.get(key);
        if (value instanceof Bitmap) {
            return (Bitmap) value;
        }
        if (value instanceof Icon) {
            return loadIcon(key, pictures);
        }
        return null;
    }

    /**
     * Extract maml_config from extras bundle
     * Reads the miui.rear.param field
     *
     * @param extras Notification Bundle
     * @return JSONObject containing maml_config, or null if not found
     */
    public static JSONObject getMamlConfig(Bundle extras) {
        if (extras == null) {
            return null;
        }
        
        try {
            // Try to get from miui.rear.param
            String rvStr = extras.getString("miui.rear.param");
            if (rvStr != null) {
                JSONObject json = new JSONObject(rvStr);
                // Returns null both when the param is absent and when it has no maml_config;
                // malformed JSON is logged and also gives null.
                if (json.has("maml_config")) {
                    return json.getJSONObject("maml_config");
                }
            }
        } catch (JSONException e) {
            FLLog.e(TAG, "Failed to parse maml_config", e);
        }
        return null;
    }

    /**
     * Find package configuration for a package name and business
     */
    public static String findPackageSetting(String packageName, String business) {
        // Unified music notification
        if ("unified.music".equals(packageName) && "music".equals(business)) {
            // The lookup for unified music happens before the remote-view check so music is never
            // treated as a remote-view business here.
            String normalizedBusiness = normalizeBusiness(business);
            return (String) AppConfig.businessSettings.get(normalizedBusiness);
        }
        
        // Remote-view businesses have no package setting
        if (AppConfig.isRemoteViewBusiness(packageName, business)) {
            return null;
        }
        // Use normalized business key
        if ("unified.music".equals(packageName) && "music".equals(business)) {
            String musicBusiness = normalizeBusiness("music");
            return (String) AppConfig.businessSettings.get(musicBusiness);
        } else {
            String normalizedBusiness = normalizeBusiness(business);
            return (String) AppConfig.businessSettings.get(normalizedBusiness);
        }
    }

    /**
     * Check if notification is in ringing state (incoming call, alarm or timer)
     */
    public static boolean isRinging(String packageName, String business, NotificationParams params) {
        // incall notification
        if ("incall".equals(business)) {
            return true;
        }
        
        // For deskclock alarm/timer notifications, check maml_config
        // type: 0=alarm (ringing), 1=countdown (ringing), 2=stopwatch
        if ("com.android.deskclock".equals(packageName)) {
            // Ringing needs both the right business and maml_config; a missing rearParam or config
            // means not ringing.
            if (("alarm".equals(business) || "countdown".equals(business)) && params.paramV1 != null) {
                try {
                    if (params.paramV1.has("maml_config")) {
                        JSONObject mamlConfig = params.paramV1.getJSONObject("maml_config");
                        if ("alarm".equals(business)) {
                            int alarmType = mamlConfig.optInt("alarm_type", -1);
                            if (alarmType == 0) {
                                FLLog.d(TAG, "Alarm notification is ringing, alarm_type=0");
                                return true;
                            }
                        } else if ("countdown".equals(business)) {
                            int timerType = mamlConfig.optInt("timer_type", -1);
                            if (timerType == 1) {
                                FLLog.d(TAG, "Timer notification is ringing, timer_type=1");
                                return true;
                            }
                        }
                    }
                } catch (JSONException e) {
                    FLLog.e(TAG, "Failed to parse maml_config for ringing check", e);
                }
            }
        }
        
        return false;
    }

    /**
     * Check if an app is allowed based on priority switches
     * 
     * Logic:
     * - Music apps: require com.music.service priority switch to be enabled
     * - Multi-business apps: enabled if ANY business is enabled
     * - Other apps: use their specific app switch
     */
    public static boolean isAppAllowed(String packageName, ConcurrentHashMap.KeySetView configuredApps, ConcurrentHashMap prioritySwitches) {
        // Check if it's a music app
        if (AppConfig.isMusicApp(packageName)) {
            // For music apps, only check com.music.service priority switch
            Boolean musicSwitch = (Boolean) prioritySwitches.get("com.music.service");
            // A missing switch counts as off, so music apps are blocked until the music service
            // switch is explicitly set.
            boolean allowed = musicSwitch != null && musicSwitch;

            FLLog.d(TAG, "Music app %s allowed: %s (music switch: %s)",
                    packageName, allowed, musicSwitch);
            return allowed;
        }
        
        // For non-music apps, check if it's in the supported apps list
        if (!configuredApps.contains(packageName)) {
            FLLog.d(TAG, "App not allowed: %s (not in supported apps)", packageName);
            return false;
        }

        // For configured (non-music) apps
        // Check if app is multi-business app (any business enabled → app enabled)
        if (AppConfig.multiBusinessApps.containsKey(packageName)) {
            // Deskclock uses its own app switch
            if ("com.android.deskclock".equals(packageName)) {
                Boolean appSwitch = (Boolean) prioritySwitches.get(packageName);
                boolean allowed = appSwitch != null && appSwitch;
                FLLog.d(TAG, "DeskClock app allowed: %s (app switch: %s)", allowed, appSwitch);
                return allowed;
            }
            
            // For other multi-business apps: enabled if ANY business is enabled
            Set<String> businesses = (Set<String>) AppConfig.multiBusinessApps.get(packageName);
            if (businesses == null) {
                businesses = Collections.emptySet();
            }
            for (String business : businesses) {
                // Per-business switches are keyed as package_business, e.g. "pkg_stock".
                String businessKey = packageName + "_" + business;
                Boolean bizSwitch = (Boolean) prioritySwitches.get(businessKey);
                if (bizSwitch != null && bizSwitch) {
                    FLLog.d(TAG, "Multi-business app %s allowed: true (business %s enabled)", packageName, business);
                    return true;
                }
            }
            FLLog.d(TAG, "Multi-business app %s allowed: false (no business enabled)", packageName);
            return false;
        }

        // For single-business apps, check if app switch is enabled
        Boolean appSwitch = (Boolean) prioritySwitches.get(packageName);
        boolean allowed = appSwitch != null && appSwitch;
        FLLog.d(TAG, "App %s allowed: %s (app switch: %s)", packageName, allowed, appSwitch);
        return allowed;
    }

    public static boolean isPackageSupported(String packageName, String businessType) {
        // Early return if package not in map
        if (!packageBusinesses.containsKey(packageName)) {
            return false;
        }

        // Get supported businesses for this package
        Set supportedBusinesses = (Set) packageBusinesses.get(packageName);

        // If null, all businesses are supported
        if (supportedBusinesses == null) {
            return true;
        }

        // Check if specific business type is supported
        return businessType != null && supportedBusinesses.contains(businessType);
    }

    public static boolean isActiveWidget(Bundle data) {
        if (data == null || data.isEmpty()) {
            return false;
        }

        // Check active flag
        boolean active = data.getBoolean("active", false);
        if (!active) {
            return false;
        }

        // Check package name exists
        String packageName = data.getString("packageName", "");
        if (packageName.isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * Normalizes business name variants
     */
    public static String normalizeBusiness(String business) {
        if (business != null && !business.isEmpty()) {
            // Handle taxi / carHailing variants
            if ("taxi".equals(business)) {
                return "carHailing";
            }
            // Handle food_Delivery / foodDelivery variants
            if ("food_Delivery".equals(business) || "food_delivery".equals(business)) {
                return "foodDelivery";
            }
        }
        return business;
    }

    /**
     * Parse compositeKey to a (package, business) pair
     * Format: packageName:notificationId (2 parts) or packageName:business:notificationId (3 parts)
     * 
     * @param compositeKey The composite key to parse
     * @return the key's package and business (null without one), or null if the key is invalid
     */
    public static Pair parseCompositeKey(String compositeKey) {
        if (compositeKey == null || compositeKey.isEmpty()) {
            return null;
        }

        // Parts split on ':', so a package name containing ':' gives a wrong part count and
        // returns null.
        String[] parts = compositeKey.split(":");
        try {
            if (parts.length == 2) {
                // Format: packageName:notificationId
                String packageName = parts[0];
                // The id is parsed only to reject keys whose last part is not a number; the target
                // itself carries no id.
                int notificationId = Integer.parseInt(parts[1]);
                return Pair.create(packageName, null);
            } else if (parts.length == 3) {
                // Format: packageName:business:notificationId
                String packageName = parts[0];
                String business = parts[1];
                int notificationId = Integer.parseInt(parts[2]);
                return Pair.create(packageName, business);
            } else {
                FLLog.w(TAG, "Invalid compositeKey format: %s", compositeKey);
                return null;
            }
        } catch (NumberFormatException e) {
            FLLog.e(TAG, "Failed to parse notificationId from compositeKey: %s", compositeKey);
            return null;
        }
    }

    /**
     * Resolve business type for notification
     */
    public static BusinessConfig resolveBusiness(String packageName, NotificationParams params) {
        String business = null;
        int styleIndex = 0;
        int priority = -1;
        boolean hasExplicitBusiness = false;
        
        // === STEP 1: Try rear.param business ===
        if (params.paramV1 != null) {
            business = params.paramV1.optString("business", "");
            styleIndex = params.paramV1.optInt("index", 0);
            priority = params.paramV1.optInt("priority", -1);
            if (!business.isEmpty()) {
                business = normalizeBusiness(business);
                hasExplicitBusiness = true;
                FLLog.d(TAG, "Found business in rear.paramV1: %s", business);
            }
        }
        
        // === STEP 2: Try rear_param business (OS2,3 ver) ===
        if ((business == null || business.isEmpty()) && "v2".equals(params.format)) { // only has v2
            business = params.paramV2.optString("business", "");
            if (!business.isEmpty()) {
                business = normalizeBusiness(business);
                hasExplicitBusiness = true;
                FLLog.w(TAG, "Found business in rear_paramv2 (OS2,3 ver), business=%s", business);
            }
        }

        // === STEP 3: Try focusParam business (OS1 ver) ===
        if ((business == null || business.isEmpty()) && "v1".equals(params.format)) { // only has v1
            if (params.focusData != null) {
                business = params.focusData.optString("business", "");
                if (!business.isEmpty()) {
                    business = normalizeBusiness(business);
                    hasExplicitBusiness = true;

                    FLLog.w(TAG, "Found business in focus.param.business (OS1 ver), business=%s", business);
                } else {
                    String scene = params.focusData.optString("scene", "");
                    if (!scene.isEmpty()) {
                        // Map the focus scene to its business
                        switch (scene) {
                            case "food_delivery":
                            case "food_Delivery":
                            case "foodDelivery":
                                business = "foodDelivery";
                                break;
                            case "taxi":
                            case "carHailing":
                                business = "carHailing";
                                break;
                            case "phone":
                                business = "incall";
                                break;
                            case "timer":
                                business = "countdown";
                                break;
                            default:
                                FLLog.w("DalvaNixAppConfig",
                                        "Unknown scene '%s' for package %s, will use package fallback", scene, packageName);
                                business = null;
                                break;
                        }
                        hasExplicitBusiness = business != null;
                        FLLog.w(TAG, "Found business in focus.param.scene (OS1 ver), business=%s", business);
                    }
                }
            }
        }

        // === STEP 4: Type-specific handling ===
        String defaultBusiness = AppConfig.getBusiness(packageName);
        if (defaultBusiness != null) {
            // An explicit business that differs from the package default rejects the whole
            // notification rather than falling back.
            if (hasExplicitBusiness) {
                // Step 4.1: Notification has explicit business - must match config
                if (!defaultBusiness.equals(business)) {
                    FLLog.w(TAG, "Business mismatch for %s: notification=%s, config=%s, rejecting",
                            packageName, business, defaultBusiness);
                    return null;
                }
                FLLog.d(TAG, "Business matched for %s: %s", packageName, business);
            } else {
                // Step 4.2: No explicit business - use config default
                business = defaultBusiness;
                FLLog.d(TAG, "No explicit business, using config default for %s: %s", packageName, business);
            }
        } else {
            // Step 4.3: Package not in config - must have business
            if (business == null || business.isEmpty()) {
                FLLog.w(TAG, "No business found for %s and not in config", packageName);
                return null;
            }
        }

        // === STEP 5: Final validation ===
        // Extra check, try get by package name
        if (business.isEmpty()) {
            business = AppConfig.getBusiness(packageName);
            FLLog.w(TAG, "Found business by package name, business=%s", business);
        }
        // Business must be non-empty
        if (business == null || business.isEmpty()) {
            return null;
        }

        // -1 is the "not given" marker, replaced by the default priority 500.
        if (priority == -1) {
            priority = 500;
        }

        return new BusinessConfig(business, styleIndex, priority);
    }

    /**
     * Create complete notification info Bundle
     * @param params NotificationParams object containing the notification parameters
     */
    public static Bundle buildNotificationBundle(Bundle originalExtras, String compositeKey, String pkgName, int notificationId, String key,
                                                  int widgetId, String businessName, int finalStyleIndex, int finalPriority,
                                                  NotificationParams params) {
        Bundle notificationInfo = new Bundle();
        
        // Original extras are copied first so the fields written below override any same-named
        // keys.
        notificationInfo.putAll(originalExtras);
        
        notificationInfo.putString("composite_key", compositeKey);
        notificationInfo.putString("package_name", pkgName);
        notificationInfo.putInt("notification_id", notificationId);
        notificationInfo.putString("notification_key", key);
        notificationInfo.putInt("widget_id", widgetId);
        notificationInfo.putString("business", businessName);
        notificationInfo.putInt("index", finalStyleIndex);
        notificationInfo.putInt("priority", finalPriority);
        notificationInfo.putLong("timestamp", System.currentTimeMillis());
        notificationInfo.putString("creator_package", pkgName);
        notificationInfo.putBoolean("disable_popup", params.disablePopup);
        notificationInfo.putBoolean("show_time_tip", params.showTimeTip);
        notificationInfo.putBoolean("swipe_out_screen_listener", params.swipeOutScreenListener);
        notificationInfo.putBoolean("enableFloat", params.enableFloat);

        boolean isRinging = DalvaNixUtils.isRinging(pkgName, businessName, params);
        // Ringing calls, alarms and timers force a popup even without enableFloat.
        boolean forcePopup = params.enableFloat || isRinging;
        notificationInfo.putBoolean("force_popup", forcePopup);

        // Check if should be RemoteView (remote view param, or remote-view business)
        boolean isRemoteView = notificationInfo.containsKey("miui.rear.rv") 
                            || notificationInfo.containsKey("miui.rear.rvAOD")
                            || AppConfig.isRemoteViewBusiness(pkgName, businessName);
        notificationInfo.putBoolean("is_remote_view", isRemoteView);

        return notificationInfo;
    }

    /**
     * Create complete PIN sticker Bundle
     */
    public static Bundle buildPinBundle(WidgetEntry entry, boolean forcePopup) {
        // Sticker types return the caller's own bundle, changed in place, not a copy.
        Bundle originalExtras = entry.extra;

        // 处理 PIN 贴纸
        if (entry.type == 2 || entry.type == 3) {
            // PIN sticker widget (draggable sticker type)
            if (originalExtras != null) {
                originalExtras.putBoolean("disable_popup", !forcePopup);
                originalExtras.putBoolean("force_popup", false);
                originalExtras.putBoolean("enableFloat", false);
            }
            return originalExtras;
        }

        // Standard PIN widget (no sticker data), construct notification Bundle
        Bundle extras = new Bundle();

        // Copy original extras (if any)
        if (originalExtras != null) {
            extras.putAll(originalExtras);
        }

        // Set basic notification information for PIN widget
        extras.putString("package_name", "com.xiaomi.pin");
        // Creator is the pinned app's package, or null when there are no extras.
        extras.putString("creator_package", originalExtras != null ? originalExtras.getString("pin_package_name") : null);
        extras.putString("business", "pin");
        int widgetId = entry.widgetId;
        extras.putInt("widget_id", widgetId);
        extras.putString("composite_key", getCompositeKey(entry));
        // The widget id doubles as the notification id since pin widgets have no notification.
        extras.putInt("notification_id", widgetId);
        extras.putInt("priority", 500);
        extras.putBoolean("disable_popup", !forcePopup);
        extras.putBoolean("force_popup", false);
        extras.putBoolean("show_time_tip", entry.type == 4); // Message type shows time tip
        extras.putLong("timestamp", System.currentTimeMillis());

        // Mark as PIN widget
        extras.putBoolean("is_pin", true);
        extras.putInt("pin_type", entry.type);

        // Special handling for message type PIN widget
        if (entry.type == 4) {
            String messageText = originalExtras != null ? originalExtras.getString("__PIN_CONTENT_TEXT__") : null;
            if (messageText != null) {
                extras.putString("pin_message", messageText);
            }
        } else if (entry.type == 5) {
            // Special handling for image type PIN widget
            Uri imageUri = entry.getImageUri();
            if (imageUri != null) {
                extras.putParcelable("pin_image", imageUri);
            }
        }

        return extras;
    }

    /**
     * Process pending notifications (common logic for AOD change)
     */
    public static void dispatchPending(Bundle pending, boolean setForceNonAodState, AONServiceCallback callback) {

        // Extract pending data for external use
        Bundle pendingWidgetInfo = new Bundle();
        pendingWidgetInfo.putString("compositeKey", pending.getString("__pending_composite_key"));
        pendingWidgetInfo.putString("packageName", pending.getString("__pending_package_name"));
        pendingWidgetInfo.putInt("notificationId", pending.getInt("__pending_notification_id"));
        pendingWidgetInfo.putString("key", pending.getString("__pending_notification_key"));
        pendingWidgetInfo.putString("business", pending.getString("__pending_business"));
        pendingWidgetInfo.putInt("styleIndex", pending.getInt("__pending_style_index"));
        pendingWidgetInfo.putInt("priority", pending.getInt("__pending_priority"));
        pendingWidgetInfo.putBoolean("hasRear", pending.getBoolean("__pending_has_rear"));
        pendingWidgetInfo.putLong("timestamp", pending.getLong("__pending_timestamp"));

        // Remove pending markers
        pending.remove("__pending_composite_key");
        // Markers are removed before parsing so the re-parsed notification and the stored bundle
        // hold only real notification fields.
        pending.remove("__pending_package_name");
        pending.remove("__pending_notification_id");
        pending.remove("__pending_notification_key");
        pending.remove("__pending_business");
        pending.remove("__pending_style_index");
        pending.remove("__pending_priority");
        pending.remove("__pending_has_rear");
        pending.remove("__pending_timestamp");

        if (setForceNonAodState) {
            // Set before parsing so the parser sees the forced non-AOD state.
            pending.putBoolean("force_non_aod_state", true);
            FLLog.d(TAG, "Added force_non_aod_state for: %s", pendingWidgetInfo.getString("compositeKey"));
        }


        DalvaNixManager manager = (DalvaNixManager) callback.target;

        NotificationParams params = NotificationParser.parseFocusParams(pending);

        // Resolve business
        BusinessConfig result = DalvaNixUtils.resolveBusiness(pendingWidgetInfo.getString("packageName"), params);
        if (result == null) {
            FLLog.e("DalvaNixManager", "Failed to re-parse notification after upside-down check");
            return;
        }

        String compositeKey = pendingWidgetInfo.getString("compositeKey");
        String pkgName = pendingWidgetInfo.getString("packageName");
        int notificationId = pendingWidgetInfo.getInt("notificationId");
        String key = pendingWidgetInfo.getString("key");
        String businessName = pendingWidgetInfo.getString("business");
        boolean hasRear = pendingWidgetInfo.getBoolean("hasRear");

        // Update widget with pending flag also handled
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On main thread, execute directly
            synchronized (manager.widgets) {
                manager.postWidgetUpsert(compositeKey, pkgName, notificationId, key, businessName, result,
                    pending, params, hasRear);
            }
        } else {
            // Not on main thread, post to main thread
            DalvaNixManager.mainHandler.post(() -> {
                manager.postWidgetUpsert(compositeKey, pkgName, notificationId, key, businessName, result,
                    pending, params, hasRear);
            });
        }
    }

    /**
     * Send targeted broadcast with notification infos to a specific package
     */
    public static void sendTargetedBroadcast(Context context, String targetPackage, 
            ArrayList notificationIds, ArrayList clockTypes, ArrayList alarmIds, ArrayList alarmIsRepeats) {
        FLLog.d(TAG, "Sending targeted broadcast to %s for %d notifications", 
                targetPackage, notificationIds.size());
        
        try {
            Intent intent = new Intent("com.xiaomi.subscreencenter.notification");
            // Use setPackage to target specific app
            intent.setPackage(targetPackage);
            
            ArrayList notificationInfos = new ArrayList<>();

            // clockTypes, alarmIds and alarmIsRepeats must be at least as long as notificationIds
            // and index-aligned, as collectAlarmInfo keeps them.
            for (int i = 0; i < notificationIds.size(); i++) {
                Bundle info = new Bundle();
                info.putInt("notificationId", (Integer) notificationIds.get(i));

                int clockType = (Integer) clockTypes.get(i);
                info.putInt("clockType", clockType);

                if (clockType == 0) {
                    int alarmId = (Integer) alarmIds.get(i);
                    // Alarm fields are sent only for clock type 0; an alarm id of -1 is left out.
                    if (alarmId != -1) {
                        info.putInt("alarmId", alarmId);
                    }
                    info.putBoolean("alarmIsRepeat", (Boolean) alarmIsRepeats.get(i));
                }

                notificationInfos.add(info);
            }
            
            // Debug: Print all extras in notificationInfos
            FLLog.d(TAG, "=== Targeted Broadcast Details ===");
            FLLog.d(TAG, "Target package: %s", targetPackage);
            FLLog.d(TAG, "Notification count: %d", notificationInfos.size());

            for (int i = 0; i < notificationInfos.size(); i++) {
                Bundle info = (Bundle) notificationInfos.get(i);
                FLLog.d(TAG, "[Notification %d]", i);
                // 记录主要字段
                FLLog.d(TAG, "  notificationId: %d", info.getInt("notificationId"));
            }

            FLLog.d(TAG, "=== End NotificationInfos Details ===");

            intent.putParcelableArrayListExtra("notificationInfos", notificationInfos);
            // Lets the broadcast reach the target package even when it is in the stopped state.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

            // Send broadcast
            context.sendBroadcast(intent);
            
            FLLog.w(TAG, "Targeted broadcast sent successfully to %s", targetPackage);

        } catch (Exception e) {
            // Any failure, including a list size mismatch, is logged and the broadcast is dropped.
            FLLog.e(TAG, "Failed to send targeted broadcast to %s: %s", targetPackage, e.getMessage());
        }
    }

    /**
     * Check if notification is allowed to show based on widget extras
     */
    public static boolean isAllowedToShow(Bundle extras) {
        if (extras == null) {
            return false;
        }

        String packageName = extras.getString("package_name", "");
        String business = extras.getString("business", "");

        if ("com.android.deskclock".equals(packageName)) {
            JSONObject mamlConfig = getMamlConfig(extras);
            if (mamlConfig == null) {
                // Deskclock and call notifications without maml_config are always shown; with it,
                // only the ringing state is shown.
                return true;
            }
            if ("alarm".equals(business)) {
                // type: 0=alarm, 1=countdown, 2=stopwatch
                int type = mamlConfig.optInt("alarm_type", -1);
                return type == 0; // alarm
            } else if ("countdown".equals(business)) {
                // type: 0=alarm, 1=countdown, 2=stopwatch
                int type = mamlConfig.optInt("timer_type", -1);
                return type == 1; // countdown
            }
        }
        if("com.android.incallui".equals(packageName)) {
            JSONObject mamlConfig = getMamlConfig(extras);
            if (mamlConfig == null) {
                return true;
            }
            int callState = mamlConfig.optInt("call_state", -1);
            // 0=Ringing, 1=Answering, 2=Dialing, 3=Ongoing, 4=End, 5=Hold
            return callState == 0; // Ringing
        }
        return true;
    }
}
