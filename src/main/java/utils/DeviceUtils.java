package utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public final class DeviceUtils {
    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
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
