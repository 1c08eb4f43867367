package app.window;

import android.graphics.Point;

/**
 * Size and mode of one window (per Resources), kept by ScreenUtils: pixel and dp size, density,
 * the size level from DeviceUtil.getScreenSizeLevel and the window mode; the dirty flags ask for
 * a recompute.
 */
public final class WindowInfo {
    public boolean sizeDirty;
    public boolean modeDirty;
    public Point windowSize;
    public Point windowSizeDp;
    public int windowMode;
    public float density;
    public int screenSizeLevel;
}
