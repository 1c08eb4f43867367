package app.anim;

import android.graphics.RectF;

/**
 * A region of a bitmap to sample for luminance: the rectangle in fractions of the bitmap's width
 * and height, the sampling step in pixels and the luminance threshold the caller compares with.
 */
public final class BusinessConfig {
    public final RectF region;
    public final int step;
    public final int threshold;

    public BusinessConfig(float left, float top, float right, float bottom, int step, int threshold) {
        this.region = new RectF(left, top, right, bottom);
        this.step = step;
        this.threshold = threshold;
    }
}
