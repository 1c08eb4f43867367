package app.outline;

import android.graphics.Outline;
import android.view.Display;
import android.view.RoundedCorner;
import android.view.View;
import android.view.ViewOutlineProvider;

import subscreen.widget2.SubScreenWidget;

/**
 * A card's outline: the view's bounds, with the display's corner radius while the card is rounded,
 * highlighted or clipped for good (clipEnabled).
 */
public final class WidgetOutlineProvider extends ViewOutlineProvider {
    public final SubScreenWidget widget;

    public WidgetOutlineProvider(SubScreenWidget widget) {
        this.widget = widget;
    }

    /**
     * The radius of the display's top-left corner; 0 when the display reports none.
     */
    public static float cornerRadius(Display display) {
        RoundedCorner corner = display == null ? null : display.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
        return corner == null ? 0.0f : corner.getRadius();
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        SubScreenWidget widget = this.widget;
        float radius = widget.clipEnabled || widget.rounded || widget.highlighted ? cornerRadius(view.getDisplay()) : 0.0f;
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
