package com.bumptech.glide;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.View;
import android.view.WindowManager;

import theme.ThemeUtils;

/**
 * Project statics that the shrinker parked in this package. Here: the dim mask behind dialogs and
 * floating panels fades in to 0.3 (light theme) or 0.6 (dark theme) and out to 0; adding a view as
 * a window on a display.
 */
public final class c_2 {

    private c_2() {
    }

    /** Fades the mask in from transparent. */
    public static void E(View mask) {
        boolean light = ThemeUtils.resolveBoolean(mask.getContext(), android.R.attr.isLightTheme, true);
        mask.animate().cancel();
        mask.setAlpha(0f);
        mask.animate().alpha(light ? 0.3f : 0.6f).setDuration(300L).start();
    }

    /** Fades the mask out from its current alpha. */
    public static void n(View mask) {
        mask.animate().cancel();
        mask.animate().alpha(0f).setDuration(200L).start();
    }

    /** Adds the view as a window with these params on the display with this id. */
    public static void i(Context context, View view, WindowManager.LayoutParams params, int displayId) {
        Context displayContext = context.createDisplayContext(
                context.getSystemService(DisplayManager.class).getDisplay(displayId));
        displayContext.getSystemService(WindowManager.class).addView(view, params);
    }
}
