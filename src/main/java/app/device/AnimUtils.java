/*
 * Small stateless helpers shared by widget and animation code. They decide whether a sub-screen
 * widget must be rebound, walk a Context chain to its Activity, search widget lists by id,
 * interpolate ARGB colors, and measure the average brightness of a fractional region of a bitmap.
 * The static BusinessConfig constants are the presets handed to averageLuminance, which reads each
 * one's region and step.
 */
package app.device;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;

import app.anim.BusinessConfig;

import java.util.Collection;
import java.util.List;

import miuix.animation.listener.UpdateInfo;
import subscreen.widget2.SubScreenWidget;

public abstract class AnimUtils {

    /**
     * One shared evaluator serves every evaluateColor call, so interpolation allocates no
     * evaluator per frame.
     */
    public static final ArgbEvaluator ARGB_EVALUATOR = new ArgbEvaluator();
    public static final BusinessConfig curveLinear = new BusinessConfig(0.0f, 0.0f, 1.0f, 1.0f, 10, 128);
    public static final BusinessConfig timeRegion = new BusinessConfig(0.77f, 0.03f, 0.95f, 0.21f, 1, 128);
    public static final BusinessConfig indicatorRegion = new BusinessConfig(0.93f, 0.21f, 0.98f, 0.8f, 1, 128);
    public static final BusinessConfig bottomBarRegion = new BusinessConfig(0.35f, 0.95f, 0.95f, 1.0f, 1, 128);

    /**
     * Returns true for a missing old widget, a different widgetId, or bit 1 set in both force and
     * newWidget.changedFlags. When bit 2 is set in both instead, the old widget takes the new args
     * and restores from them in place, and the result is false. Example: force 3 with changedFlags
     * 2 updates args and returns false.
     */
    public static boolean needsRebind(SubScreenWidget oldWidget, SubScreenWidget newWidget, int force) {
        if (oldWidget == null) {
            return true;
        } else if (oldWidget.widgetId != newWidget.widgetId) {
            return true;
        } else if ((force & 1) != 0 && (newWidget.changedFlags & 1) != 0) {
            return true;
        } else if ((force & 2) != 0 && (newWidget.changedFlags & 2) != 0) {
            Bundle bundle = newWidget.args;
            // Reference comparison: restoreState runs only when a different Bundle object arrives,
            // not when the contents differ.
            if (oldWidget.args != bundle) {
                oldWidget.args = bundle;
                oldWidget.restoreState(bundle);
            }
        }
        return false;
    }

    /**
     * The application's component: the application context, which the app's Application
     * implements.
     */
    public static Object getComponent(Context context) {
        return context.getApplicationContext();
    }

    public static Activity getActivity(Context context) {
        // Activity is itself a ContextWrapper, so it must be tested before unwrapping or the
        // Activity would be skipped.
        if (context instanceof Activity) return (Activity) context;
        // Recurses down base contexts; returns null when the chain ends in a context that is
        // neither an Activity nor a wrapper.
        if (context instanceof ContextWrapper) return getActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    public static int findIntValue(Collection infos, String name) {
        return UpdateInfo.findByName(infos, name).getIntValue();
    }

    public static int evaluateColor(float fraction, int startValue, int endValue) {
        // Each ARGB channel is interpolated separately; fraction 0 yields startValue and 1 yields
        // endValue.
        return (Integer) ARGB_EVALUATOR.evaluate(fraction, startValue, endValue);
    }

    public static int indexOfId(List<SubScreenWidget> list, int id) {
        // Returns the index of the first widget with a matching id, or -1 for a null, empty or
        // non-matching list.
        if (list == null || list.isEmpty()) return -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).widgetId == id) return i;
        }
        return -1;
    }

    public static boolean containsId(List<SubScreenWidget> list, int id) {
        return list.stream().anyMatch(widget -> widget.widgetId == id);
    }

    public static int averageLuminance(Bitmap bitmap, BusinessConfig config) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        RectF rect = (RectF) config.region;
        // Region edges are fractions of the bitmap size. Example: width 1000 and left 0.77 give
        // column 770, and right 1.0 gives 1000, which stays out of range because the loop bound is
        // exclusive.
        int left = (int) (rect.left * width);
        int top = (int) (rect.top * height);
        int right = (int) (rect.right * width);
        int bottom = (int) (rect.bottom * height);

        // Pixels are sampled every step pixels in both directions. The region must yield at least
        // one sample, since count is the divisor.
        int step = config.step;
        int totalLuminance = 0;
        int count = 0;

        // Sample the region on a grid and average the weighted luma
        for (int x = left; x < right; x += step) {
            for (int y = top; y < bottom; y += step) {
                int color = bitmap.getPixel(x, y);
                // BT.601 weights summing to 1000 give luma from 0 to 255, truncated per pixel. A
                // pure red pixel gives 299*255/1000 = 76, and white gives 255.
                totalLuminance += ((299 * (color >> 16 & 255)) +
                        (587 * (color >> 8 & 255)) +
                        (114 * (color & 255))) / 1000;
                count++;
            }
        }
        return totalLuminance / count;
    }
}
