/*
 * Full-size overlay that paints two stacked rectangles. The first is a vertical gradient between
 * two colors from top to bottom. The second is a gradient whose two stops are the same color, so
 * it covers the view evenly.
 */
package com.xiaomi.subscreencenter.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class MaskView extends View {
    public final Paint gradientPaint;
    public final Paint overlayPaint;

    public MaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        // Both paints get their shaders only in onSizeChanged, because each gradient spans the
        // view's height.
        gradientPaint = new Paint(1);
        overlayPaint = new Paint(1);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn for an empty view, which also covers any draw before a size has been
        // set.
        if (width <= 0 || height <= 0) {
            return;
        }
        float f = width;
        float f2 = height;
        canvas.drawRect(0, 0, f, f2, gradientPaint);
        canvas.drawRect(0, 0, f, f2, overlayPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        // The first gradient runs from top to bottom, and the overlay from bottom to top with
        // equal colors. CLAMP carries the end colors beyond the gradient line.
        gradientPaint.setShader(new LinearGradient(0, 0, 0, h, new int[]{0, -1090519040}, null, Shader.TileMode.CLAMP));
        overlayPaint.setShader(new LinearGradient(0, h, 0, 0, new int[]{1291845632, 1291845632}, null, Shader.TileMode.CLAMP));
    }
}
