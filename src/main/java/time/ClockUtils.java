package time;

import android.view.animation.AnimationUtils;

/**
 * The animation clock.
 */
public final class ClockUtils {
    private ClockUtils() {
    }

    /** Milliseconds on the clock animations of the current frame use. */
    public static long now() {
        return AnimationUtils.currentAnimationTimeMillis();
    }
}
