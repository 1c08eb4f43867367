package app.window;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.WindowManager;

/**
 * Pixel and dp conversions and the screen facts ScreenUtils caches.
 */
public abstract class DensityUtils {
    /**
     * The value a cached dimension holds while it is not measured yet.
     */
    public static final int DEFAULT_VALUE = -1;

    public static int pxToDp(float density, int px) {
        return (int) ((px / density) + 0.5f);
    }

    public static int dpToPx(float density, int dp) {
        return (int) ((dp * density) + 0.5f);
    }

    public static int pxToDp(Context context, int px) {
        return pxToDp(context.getResources().getDisplayMetrics().density, px);
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context.getResources().getDisplayMetrics().density, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Width in pixels of the largest window the display can give, that is the screen width.
     */
    public static int computeScreenWidth(Context context) {
        Rect bounds = ((WindowManager) context.getSystemService("window")).getMaximumWindowMetrics().getBounds();
        return bounds.width();
    }

    /**
     * A pad is a device whose configuration says large screen or larger.
     */
    public static boolean isPad(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
