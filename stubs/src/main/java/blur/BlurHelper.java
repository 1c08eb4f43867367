package blur;

import android.view.View;

/**
 * Stand-in for the vendor system's view-blur helper used by the notification panel: the host's
 * renderer has no blur, so the calls draw nothing.
 */
public final class BlurHelper {

    private BlurHelper() {
    }

    public static void applyBlurMode(View view, int mode) {
    }

    public static void applyBlendMode(View view, int mode) {
    }

    public static void setBlurRadius(View view, int radius) {
    }

    public static void setBlendColors(View view, int[] colors, int[] modes) {
    }
}
