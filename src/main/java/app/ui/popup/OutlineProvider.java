/*
 * Supplies view outlines by mode. Mode 0 copies the background drawable's outline with a
 * theme-derived alpha. Modes 1 and 2 give a rounded rectangle over the whole view, with
 * SubScreenDeviceConfig.brightness as the radius. Every other mode gives a circle.
 */
package app.ui.popup;

import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.device.SubScreenDeviceConfig;
import theme.ThemeUtils;

public final class OutlineProvider extends ViewOutlineProvider {
    public final int mode;
    public OutlineProvider(int mode) {
        this.mode = mode;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (this.mode) {
            case 0:
                // A zero-sized view keeps the outline it was given. 0.3 is the default value
                // passed to the theme lookup for the alpha.
                if (view.getWidth() != 0 && view.getHeight() != 0) {
                    outline.setAlpha(ThemeUtils.getThemeFloat(view.getContext(), 2130970107, 0.3F));
                    Drawable background = view.getBackground();
                    if (background != null) {
                        background.getOutline(outline);
                    }
                }
                return;
            case 1:
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), SubScreenDeviceConfig.brightness);
                return;
            case 2:
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), SubScreenDeviceConfig.brightness);
                return;
            case 3:
                int width3 = view.getWidth();
                // Both circle bounds use the width, so a view that is not square still gets a
                // circle whose diameter is its width, anchored at the top left. Example: a 40 by
                // 60 view gets an oval from (0,0) to (40,40).
                outline.setOval(0, 0, width3, width3);
                return;
            case 4:
                int width4 = view.getWidth();
                outline.setOval(0, 0, width4, width4);
                return;
            default:
                int width5 = view.getWidth();
                outline.setOval(0, 0, width5, width5);
        }
    }
}
