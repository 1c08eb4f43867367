/*
 * Caches screen and window measurements for contexts. Per-context window info sits in metricsCache
 * under the hash code of the context's Resources. getMetricsHolder creates an entry with both
 * dirty flags set; updateMetrics refreshes its size, from a Configuration when given or else from
 * the live window bounds, and then its mode. markDirty flags an entry for refresh and
 * removeMetrics drops it. Process-wide values, namely the screen size, pad flag, screen width and
 * status bar height, are computed once under separate locks with -1 or null as the "not computed"
 * marker, and reset clears them. Window mode marks freeform windows with bit 0x2000 and split-size
 * buckets with values starting at 0x1001.
 */
package app.window;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import app.util.DeviceUtil;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ScreenUtils {
    /**
     * This point is both the "unset" marker and the cached screen size. getWindowSize fills it in
     * place and returns this shared instance, and reset puts it back to -1,-1.
     */
    public static final Point INVALID_POINT = new Point(-1, -1);
    /**
     * Keys are boxed hash codes of a context's Resources, so contexts sharing one Resources object
     * share one entry.
     */
    public static final ConcurrentHashMap metricsCache = new ConcurrentHashMap();
    /**
     * Built from the first Configuration passed to updateFromConfiguration and reused after that;
     * reset does not clear it.
     */
    public static miuix.view.c_2 cmfConfig;
    public static final Object flagLock = new Object();
    /**
     * Null means not yet known. Fields are volatile so the unlocked first check sees values
     * written under the lock.
     */
    public static volatile Boolean cachedFlag = null;
    public static final Object densityLock = new Object();
    public static volatile int statusBarHeight = -1;
    public static volatile int screenWidthPx = -1;
    public static volatile int screenWidthDp = -1;
    public static final Object statusBarLock = new Object();

    public static WindowInfo getMetricsHolder(final Context context) {
        // A new entry starts with both flags dirty and zero-sized points, so the first update
        // computes both size and mode.
        int hashCode = context.getResources().hashCode();
        final ConcurrentHashMap metricsCache = ScreenUtils.metricsCache;
        WindowInfo metrics;
        if ((metrics = (WindowInfo) (metricsCache.get(hashCode))) == null) {
            metrics = new WindowInfo();
            metrics.sizeDirty = true;
            metrics.modeDirty = true;
            metrics.windowSize = new Point();
            metrics.windowSizeDp = new Point();
            metricsCache.put(hashCode, metrics);
        }
        return metrics;
    }

    public static int getScreenWidth(final Context context, final boolean inDp) {
        // Computed once, then reused for every context until reset. The dp width is px divided by
        // densityDpi/160 and truncated: 1080 px at 440 dpi gives 1080 / 2.75 = 392.7, stored as
        // 392. The dp value is written before px, so a reader that sees px set also sees dp.
        if (screenWidthPx == -1) {
            synchronized (densityLock) {
                if (screenWidthPx == -1) {
                    final int px = DensityUtils.computeScreenWidth(context);
                    screenWidthDp = (int) (px / (context.getResources().getConfiguration().densityDpi / 160.0f));
                    screenWidthPx = px;
                }
            }
        }
        int width;
        if (inDp) {
            width = screenWidthDp;
        } else {
            width = screenWidthPx;
        }
        return width;
    }

    public static Point getWindowSize(final Context context) {
        final Point point = ScreenUtils.INVALID_POINT;
        // Synchronizes on the shared point and fills it only while both coordinates are still -1.
        synchronized (point) {
            if (point.x == -1 && point.y == -1) {
                final Object systemService = context.getSystemService("window");
                BlurController.getScreenSize((WindowManager) systemService, point);
            }
            return point;
        }
    }

    public static int getStatusBarHeight(final Context context) {
        if (ScreenUtils.statusBarHeight == -1) {
            synchronized (statusBarLock) {
                // A missing platform resource gives 0, and 0 is cached like any other height
                // because only -1 triggers a new lookup.
                if (ScreenUtils.statusBarHeight == -1) {
                    final int defaultValue = DensityUtils.DEFAULT_VALUE;
                    final int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    final int statusBarHeight = (identifier > 0) ? context.getResources().getDimensionPixelSize(identifier) : 0;
                    final int windowDensity = context.getResources().getConfiguration().densityDpi;
                    ScreenUtils.statusBarHeight = statusBarHeight;
                }
            }
        }
        return ScreenUtils.statusBarHeight;
    }

    public static WindowInfo computeMetrics(final Context context, final Configuration configuration) {
        final WindowInfo metricsHolder = getMetricsHolder(context);
        // Non-forced update: only the parts whose dirty flags are set are recomputed.
        updateMetrics(context, metricsHolder, configuration, false);
        return metricsHolder;
    }

    public static Point getWindowPoint(final Context context) {
        final WindowInfo metricsHolder = getMetricsHolder(context);
        // Refreshes size only, never mode; the holder's own point is returned, so later updates
        // show up in it.
        if (metricsHolder.sizeDirty) {
            updateWindowSize(context, metricsHolder);
        }
        return metricsHolder.windowSize;
    }

    public static boolean isFreeform(final Context context) {
        // Reads the stored mode without refreshing a dirty one, so a current answer needs an
        // update after markDirty.
        return (getMetricsHolder(context).windowMode & 0x2000) != 0x0;
    }

    public static boolean isPadDevice(final Context context) {
        if (cachedFlag == null) {
            synchronized (flagLock) {
                if (cachedFlag == null) {
                    cachedFlag = DensityUtils.isPad(context);
                }
            }
        }
        return cachedFlag;
    }

    /**
     * Clears only the process-wide caches; metricsCache entries and cmfConfig are kept.
     */
    public static void reset() {
        final Point point = ScreenUtils.INVALID_POINT;
        synchronized (point) {
            if (point.x != -1 || point.y != -1) {
                point.x = -1;
                point.y = -1;
            }
        }
        synchronized (flagLock) {
            ScreenUtils.cachedFlag = null;
        }
        synchronized (densityLock) {
            ScreenUtils.screenWidthPx = -1;
            ScreenUtils.screenWidthDp = -1;
        }
        synchronized (statusBarLock) {
            ScreenUtils.statusBarHeight = -1;
        }
    }

    /**
     * Synchronized on the class; the next updateMetrics or getWindowPoint recomputes what was
     * flagged.
     */
    public static synchronized void markDirty(final Context context) {
        final WindowInfo metricsHolder = getMetricsHolder(context);
        metricsHolder.modeDirty = true;
        metricsHolder.sizeDirty = true;
    }

    public static void removeMetrics(final Context context) {
        Integer value = context.getResources().hashCode();
        // get and put box the same int, so this Integer key finds the entry stored for these
        // Resources.
        metricsCache.remove(value);
    }

    public static void updateMetrics(final Context context, final WindowInfo windowInfo, final Configuration configuration, final boolean force) {
        if (windowInfo == null) {
            return;
        }
        // Size is handled before mode because updateWindowMode measures the window against the
        // screen using windowSize.
        if (windowInfo.sizeDirty || force) {
            if (configuration != null) {
                updateFromConfiguration(configuration, windowInfo);
            } else {
                updateWindowSize(context, windowInfo);
            }
            // An explicit layout width or height (zero or more, unlike the negative MATCH_PARENT
            // and WRAP_CONTENT) overrides the computed size. For example, a width of 1200 against
            // a computed 1080 replaces size.x, and dp values and the size level are then
            // recomputed.
            if (context instanceof Activity) {
                final Window window = ((Activity)context).getWindow();
                if (window != null) {
                    final Point size = windowInfo.windowSize;
                    boolean widthChanged = false;
                    if (window.getAttributes().width >= 0) {
                        if (size.x != window.getAttributes().width) {
                            size.x = window.getAttributes().width;
                            widthChanged = true;
                        }
                    }
                    // Starts from the width result so a change in either dimension triggers the dp
                    // recomputation.
                    boolean sizeChanged = widthChanged;
                    if (window.getAttributes().height >= 0) {
                        if (size.y != window.getAttributes().height) {
                            size.y = window.getAttributes().height;
                            sizeChanged = true;
                        }
                    }
                    if (sizeChanged) {
                        final Configuration configuration2 = configuration;
                        float densityDpi;
                        if (configuration2 == null) {
                            densityDpi = context.getResources().getConfiguration().densityDpi;
                        }
                        else {
                            densityDpi = configuration2.densityDpi;
                        }
                        final float density = densityDpi / 160.0f;
                        final Point sizeDp = windowInfo.windowSizeDp;
                        final int widthDp = DensityUtils.pxToDp(density, size.x);
                        final int heightDp = DensityUtils.pxToDp(density, size.y);
                        sizeDp.set(widthDp, heightDp);
                        windowInfo.screenSizeLevel = DeviceUtil.getScreenSizeLevel(sizeDp.x, sizeDp.y);
                    }
                }
            }
        }
        if (windowInfo.modeDirty || force) {
            updateWindowMode(context, windowInfo);
        }
    }

    public static void updateWindowMode(final Context context, final WindowInfo windowInfo) {
        if (windowInfo.sizeDirty) {
            updateWindowSize(context, windowInfo);
        }
        final Point windowSize = getWindowSize(context);
        final Configuration configuration = context.getResources().getConfiguration();
        final Point size = windowInfo.windowSize;
        // Both ratios compare the window with the cached screen size; freeform additionally needs
        // the configuration text to report freeform windowing.
        final float widthRatio = (size.x + 0.0f) / windowSize.x;
        final float heightRatio = (size.y + 0.0f) / windowSize.y;
        final boolean contains = configuration.toString().contains("mWindowingMode=freeform");
        // Modes with bit 0x2000 describe a freeform window by its aspect ratio
        if (contains && (widthRatio <= 0.9f || heightRatio <= 0.9f)) {
            float aspectRatio;
            if (size.x != 0) {
                // Height divided by width, so a zero width yields 0 and mode 0 rather than a
                // division by zero.
                aspectRatio = size.y * 1.0f / size.x;
            }
            else {
                aspectRatio = 0.0f;
            }
            // Buckets by aspect ratio: about 0.75 gives 8195, about 1.33 gives 8194, about 1.77
            // gives 8193 and anything else 8196. For example, 800 by 1066 px gives 1.3325 and
            // therefore 8194.
            if (aspectRatio <= 0.0f) {
                windowInfo.windowMode = 0;
            }
            else if (aspectRatio >= 0.74f && aspectRatio < 0.76f) {
                windowInfo.windowMode = 8195;
            }
            else if (aspectRatio >= 1.32f && aspectRatio < 1.34f) {
                windowInfo.windowMode = 8194;
            }
            else if (aspectRatio >= 1.76f && aspectRatio < 1.79f) {
                windowInfo.windowMode = 8193;
            }
            else {
                windowInfo.windowMode = 8196;
            }
        }
        else {
            // Clears only the freeform bit; the block below then assigns a split-size mode from
            // scratch.
            windowInfo.windowMode &= ~0x2000;
        }
        // In landscape the ratio is window width over screen width. In portrait a nearly
        // full-width window (ratio 0.95 or more) uses the height ratio instead. For example, 1080
        // by 1200 on a 1080 by 2400 screen gives width ratio 1.0, then height ratio 0.5, which
        // maps to 4098. Buckets: below 0.4 gives 4097, below 0.6 gives 4098, below 0.8 gives 4099,
        // and anything else 0.
        if ((windowInfo.windowMode & 0x2000) == 0x0) {
            float ratio;
            if (windowSize.x > windowSize.y) {
                ratio = size.x / (windowSize.x + 0.0f);
            }
            else {
                ratio = size.x / (windowSize.x + 0.0f);
                if (ratio >= 0.95f) {
                    ratio = size.y / (windowSize.y + 0.0f);
                }
            }
            if (ratio >= 0.0f && ratio < 0.4f) {
                windowInfo.windowMode = 4097;
            }
            else if (ratio >= 0.4f && ratio < 0.6f) {
                windowInfo.windowMode = 4098;
            }
            else if (ratio >= 0.6f && ratio < 0.8f) {
                windowInfo.windowMode = 4099;
            }
            else {
                windowInfo.windowMode = 0;
            }
        }
        windowInfo.modeDirty = false;
    }

    public static void updateWindowSize(final Context context, final WindowInfo windowInfo) {
        final Point size = windowInfo.windowSize;
        // Takes the current window bounds from the WindowManager rather than the display, so a
        // resized or split window reports its own size.
        final Rect bounds = ((WindowManager)context.getSystemService("window")).getCurrentWindowMetrics().getBounds();
        size.x = bounds.width();
        size.y = bounds.height();
        // Density is dpi/160, so 440 dpi gives 2.75; the dp size is derived from the new pixel
        // size.
        final float density = context.getResources().getConfiguration().densityDpi / 160.0f;
        windowInfo.density = density;
        final Point sizeDp = windowInfo.windowSizeDp;
        final Point current = windowInfo.windowSize;
        final int widthDp = DensityUtils.pxToDp(density, current.x);
        final int heightDp = DensityUtils.pxToDp(density, current.y);
        sizeDp.set(widthDp, heightDp);
        windowInfo.screenSizeLevel = DeviceUtil.getScreenSizeLevel(sizeDp.x, sizeDp.y);
        windowInfo.sizeDirty = false;
    }

    public static void updateFromConfiguration(final Configuration configuration, final WindowInfo windowInfo) {
        if (ScreenUtils.cmfConfig == null) {
            ScreenUtils.cmfConfig = new miuix.view.c_2(configuration);
        }
        final float densityDpi = configuration.densityDpi;
        final float density = densityDpi / 160.0f;
        // Because density times scale equals d/160, pixel sizes are computed at the stored
        // configuration's reference instead of the current dpi. When d equals the current
        // densityDpi, scale is 1 and sizes pass through unchanged. The stored density stays
        // unscaled.
        final float scale = ScreenUtils.cmfConfig.d * 1.0f / densityDpi;
        windowInfo.density = density;
        final Point size = windowInfo.windowSize;
        final float pxScale = density * scale;
        size.set(DensityUtils.dpToPx(pxScale, configuration.screenWidthDp), DensityUtils.dpToPx(pxScale, configuration.screenHeightDp));
        final Point sizeDp = windowInfo.windowSizeDp;
        final int widthDp = Math.round(configuration.screenWidthDp * scale);
        final int heightDp = Math.round(configuration.screenHeightDp * scale);
        sizeDp.set(widthDp, heightDp);
        windowInfo.screenSizeLevel = DeviceUtil.getScreenSizeLevel(sizeDp.x, sizeDp.y);
        windowInfo.sizeDirty = false;
    }

    /**
     * Gesture navigation is on when the secure setting navigation_mode is 2 (gestural).
     */
    public static boolean isGestureNavigation(final Context context) {
        // A missing setting counts as 0, which is not gesture navigation.
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) == 2;
    }

    /**
     * A navigation bar is shown when the platform is configured to show one and gesture
     * navigation is off.
     */
    public static boolean hasNavigationBar(final Context context) {
        final Resources resources = context.getResources();
        final int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // A missing config resource counts as no navigation bar.
        final boolean shown = identifier > 0 && resources.getBoolean(identifier);
        return shown && !isGestureNavigation(context);
    }

    /**
     * The platform navigation_bar_height (or its landscape form) in pixels, 0 when missing.
     */
    public static int getNavigationBarHeight(final Context context, final boolean landscape) {
        final Resources resources = context.getResources();
        final int identifier = resources.getIdentifier(landscape ? "navigation_bar_height_landscape" : "navigation_bar_height", "dimen", "android");
        return identifier > 0 ? resources.getDimensionPixelSize(identifier) : 0;
    }

    /**
     * Under gesture navigation there is no bar to keep opaque, so the navigation area is drawn
     * translucent.
     */
    public static boolean shouldUseTranslucentNavigation(final Context context) {
        return isGestureNavigation(context);
    }

    /**
     * Recomputes the context's window metrics after its density changed.
     */
    public static void updateDensity(final Context context) {
        // A forced update with no configuration measures the live window bounds, then recomputes
        // the mode and clears both dirty flags.
        markDirty(context);
        updateMetrics(context, getMetricsHolder(context), null, true);
    }
}
