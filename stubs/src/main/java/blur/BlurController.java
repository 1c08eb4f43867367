package blur;

import android.graphics.Point;
import android.os.SystemProperties;
import android.view.View;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Stand-in for the vendor system's view-blur API (the rear display's window renderer blurs what lies
 * behind a view and blends colours over it). The host's renderer has no such effect: the setters
 * are accepted and draw nothing; the version query reads the system property.
 */
public final class BlurController {

    /** The view method that picks a blur container, looked up and cached by its callers. */
    public static Method chooseBlurContainerMethod;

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

    public static void setBlurMode(View view, int mode) {
    }

    public static void setViewBlurMode(View view, int mode) {
    }

    public static void setBackgroundBlurMode(View view, int mode) {
    }

    public static void setBlurType(View view, int type) {
    }

    public static void setBlurFlags(View view, int flags) {
    }

    public static void setBlurRadius(View view, int radius) {
    }

    public static void setBlendMode(View view, int mode) {
    }

    public static void setBlendColors(View view, int[] colors, int[] modes) {
    }

    public static void setBlurColors(View view, List<Point> colorsAndModes) {
    }

    public static void applyBlurOffset(View view, int[] offset, int[] spread) {
    }

    public static void setPassWindow(View view, boolean pass) {
    }

    public static void applyBlurMode(View view, int mode) {
    }

    public static void applyBlurStyle(View view, int style) {
    }

    public static void clearBlur(View view) {
    }

    public static void reset(View view) {
    }
}
