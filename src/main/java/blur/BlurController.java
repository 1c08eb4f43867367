package blur;

import android.os.SystemProperties;

/**
 * System UI version and blur queries.
 */
public final class BlurController {

    private BlurController() {
    }

    /** The system UI version code, 0 where the system has none. */
    public static int getMiuiVersion() {
        return SystemProperties.getInt("ro.miui.ui.version.code", 0);
    }

    /**
     * The device's blur level: 0 no blur, 1 window blur, 2 and above view blur as well. Card
     * style settings lists (theme value 1) are used only above level 1.
     */
    public static int getVersionLevel() {
        return SystemProperties.getInt("persist.sys.background_blur_version", 0);
    }
}
