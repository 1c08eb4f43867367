/*
 * Draws an anti-aliased filled circle centred in its bounds, plus an optional 2-pixel stroke
 * circle just inside it. The radius is half the shorter side, times the scale field that the
 * animator's scale springs set. Alpha goes to the fill paint. The stroke alpha only jumps to one
 * of its two preset values when the fill alpha exactly equals the start or end alpha.
 */
package app.checkbox;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class CircleDotDrawable extends Drawable {
    public final int endAlpha;
    public final int endStrokeAlpha;
    public final Paint fillPaint = new Paint();
    /**
     * A stroke color of 0 means no stroke, so fully transparent black cannot be used as a stroke
     * color.
     */
    public final boolean hasStroke;
    public float scale = 1.0f;
    public final Paint strokePaint = new Paint();
    public final int startAlpha;
    public final int startStrokeAlpha;

    /**
     * Passes stroke color 0, so circles built this way never draw a stroke.
     */
    public CircleDotDrawable(int fillColor, int startAlpha, int endAlpha) {
        this(fillColor, startAlpha, endAlpha, 0, 0, 0);
    }

    public CircleDotDrawable(int fillColor, int startAlpha, int endAlpha, int strokeColor, int startStrokeAlpha,
            int endStrokeAlpha) {
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setColor(fillColor);
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.hasStroke = strokeColor != 0;
        if (this.hasStroke) {
            this.strokePaint.setAntiAlias(true);
            this.strokePaint.setColor(strokeColor);
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setStrokeWidth(2.0f);
        }
        this.startStrokeAlpha = startStrokeAlpha;
        this.endStrokeAlpha = endStrokeAlpha;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int centerX = (bounds.right + bounds.left) / 2;
        int centerY = (bounds.bottom + bounds.top) / 2;
        // Example: bounds (0,0,40,30) give centre (20,15) and radius 15. At scale 0.85 the fill
        // radius is 15*0.85-1 = 11.75 and the stroke radius is 9.75.
        int min = Math.min(bounds.right - bounds.left, bounds.bottom - bounds.top) / 2;
        float cx = centerX;
        float cy = centerY;
        float radius = min;
        canvas.drawCircle(cx, cy, (radius * this.scale) - 1.0f, this.fillPaint);
        if (this.hasStroke) {
            // Drawn 2 pixels inside the fill edge with a 2-pixel width, so the stroke sits within
            // the filled circle.
            canvas.drawCircle(cx, cy, ((radius * this.scale) - 1.0f) - 2.0f, this.strokePaint);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getAlpha() {
        return this.fillPaint.getAlpha();
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, because the circle never covers its whole rectangular
        // bounds.
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
        this.fillPaint.setAlpha(alpha);
        if (this.hasStroke) {
            // the stroke only follows the fill at the two end alphas
            if (alpha == this.startAlpha) {
                this.strokePaint.setAlpha(this.startStrokeAlpha);
            } else if (alpha == this.endAlpha) {
                this.strokePaint.setAlpha(this.endStrokeAlpha);
            }
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        // Only the fill is filtered; the stroke paint keeps its own colour.
        this.fillPaint.setColorFilter(colorFilter);
    }
}
