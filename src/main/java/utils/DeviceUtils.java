package utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Device state the UI toolkit adapts to: dark mode and whether animations are switched off.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** True when the system animator duration scale is 0, so animations would not run anyway. */
    public static boolean shouldSkipAnimation() {
        return !ValueAnimator.areAnimatorsEnabled();
    }
}
