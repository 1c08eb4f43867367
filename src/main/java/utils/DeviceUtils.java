package utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Device state the UI toolkit adapts to: dark mode and whether animations are switched off; view
 * geometry.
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

    /**
     * The view's bounds in its root view's coordinates.
     */
    public static void getViewRect(View view, Rect outRect) {
        outRect.set(0, 0, view.getWidth(), view.getHeight());
        View root = view.getRootView();
        if (root instanceof ViewGroup && root != view) {
            ((ViewGroup) root).offsetDescendantRectToMyCoords(view, outRect);
        }
    }
}
