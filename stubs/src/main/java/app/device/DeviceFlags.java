// Stand-in for the maker's UI library device-type flags (app.device.DeviceFlags), read once from the
// system configuration: a tablet has a smallest width of 600dp or more; the foldable flag comes
// from a vendor feature list this host lacks, so it is false; a phone is neither. Cutout use is on
// globally; whether a display has one is device.CutoutSupport's check.
package app.device;

import android.content.res.Resources;

public final class DeviceFlags {
    public static final boolean isTablet =
            Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    public static final boolean isFoldable = false;
    public static final boolean isPhone = !isTablet && !isFoldable;
    public static final boolean cutoutEnabled = true;

    private DeviceFlags() {
    }
}
