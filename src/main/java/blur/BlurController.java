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
}
