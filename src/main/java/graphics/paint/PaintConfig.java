/*
 * Computes a translucent black shadow colour at construction and keeps it as shadowColor.
 */
package graphics.paint;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class PaintConfig {
    public final int shadowColor;

    public PaintConfig() {
        new Path();
        Paint transparentPaint = new Paint();
        Paint shadowPaint = new Paint();
        // Black with alpha 68 of 255, roughly 27 percent opacity.
        shadowColor = ColorUtils.setAlphaComponent(Color.BLACK, 68);
        ColorUtils.setAlphaComponent(Color.BLACK, 20);
        ColorUtils.setAlphaComponent(Color.BLACK, 0);
        shadowPaint.setColor(shadowColor);
        transparentPaint.setColor(0);
        // DITHER_FLAG asks the paint to dither when drawing.
        Paint fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        new Paint(fillPaint);
    }
}
