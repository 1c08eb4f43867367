package app.device;

import android.content.Context;
import android.content.res.Configuration;

/**
 * State of the window a context shows in.
 */
public final class DeviceState {
    private static final int LARGE_WINDOW_DP = 600;

    private DeviceState() {
    }

    /** Whether both sides of the context's window are at least 600dp. */
    public static boolean isInLargeWindow(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return Math.min(config.screenWidthDp, config.screenHeightDp) >= LARGE_WINDOW_DP;
    }
}
