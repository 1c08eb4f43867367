/*
 * View that draws a stroked rounded-rectangle border. The constructor takes the stroke width (i),
 * the corner radius (i2) and the color (i3).
 */
package app.dalvanix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class RoundRectView extends View {
    public final float inset;
    public final float radius;
    public final Paint paint = new Paint();

    public RoundRectView(Context context, int i, int i2, int i3) {
        super(context, null, 0);
        paint.setColor(i3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(i);
        // A stroke is centered on its path, so insetting by half the width keeps the whole stroke
        // inside the view. For example, width 4 gives an inset of 2, and the rectangle spans from
        // 2 to getWidth() - 2.
        float f = i / 2.0f;
        inset = f;
        radius = i2;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float f = inset;
        canvas.drawRoundRect(f + 0.0f, f + 0.0f, getWidth() - f, getHeight() - f, radius, radius, paint);
    }
}
