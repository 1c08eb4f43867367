package app.window;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.WindowManager;

/**
 * Base of object factories for pools: create makes a new object and reset2 clears one handed back.
 * Also reads the full screen size.
 */
public abstract class BlurController {

    public Object create() {
        return null;
    }

    public void reset2(Object obj) {
    }

    /**
     * Fills point with the width and height of the largest window the display can give.
     */
    public static void getScreenSize(WindowManager windowManager, Point point) {
        Rect bounds = windowManager.getMaximumWindowMetrics().getBounds();
        point.x = bounds.width();
        point.y = bounds.height();
    }
}
