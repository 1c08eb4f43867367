package app.device;

import android.content.res.Resources;
import android.os.SystemProperties;

/**
 * What kind of device this is, read once from the system: a tablet by its build characteristics,
 * a foldable when the system config lists folded device states, a phone otherwise; cutout layout
 * is enabled when the main display declares a cutout.
 */
public final class DeviceFlags {
    public static final boolean isTablet = SystemProperties.get("ro.build.characteristics", "").contains("tablet");
    public static final boolean isFoldable = hasFoldedStates();
    public static final boolean isPhone = !isTablet && !isFoldable;
    public static final boolean cutoutEnabled = hasCutout();

    private DeviceFlags() {
    }

    private static boolean hasFoldedStates() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("config_foldedDeviceStates", "array", "android");
        return id != 0 && res.getIntArray(id).length > 0;
    }

    private static boolean hasCutout() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
        return id != 0 && !res.getString(id).isEmpty();
    }
}
