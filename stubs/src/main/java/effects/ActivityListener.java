package effects;

import android.view.View;

/**
 * Stand-in for the vendor system's coloured view-shadow API (colour, x/y offset, blur radius). The
 * host's renderer draws outline shadows only: the colour goes to the view's outline shadow colours
 * and the offsets and radius are not drawn.
 */
public final class ActivityListener {

    private ActivityListener() {
    }

    public static void applyShadow(View view, int color, float offsetX, float offsetY, float radius) {
        view.setOutlineAmbientShadowColor(color);
        view.setOutlineSpotShadowColor(color);
    }
}
