package com.xiaomi.subscreencenter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bar at the bottom of the assistant panel: a centred pill painted in firstColor over a dark
 * background and in secondColor over a light one; the panel's colour transition moves the paint
 * between the two.
 */
public class BottomBarView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int firstColor = 0xE6FFFFFF;
    public int secondColor = 0xE6000000;
    public final float barHeight;
    public final float barWidth;

    public BottomBarView(Context context) {
        this(context, null);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        barHeight = 4 * density;
        barWidth = 48 * density;
        setMinimumHeight((int) (20 * density));
        paint.setColor(firstColor);
    }

    public final void setDark(boolean dark) {
        paint.setColor(dark ? secondColor : firstColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = (getWidth() - barWidth) / 2;
        float top = (getHeight() - barHeight) / 2;
        canvas.drawRoundRect(left, top, left + barWidth, top + barHeight, barHeight / 2, barHeight / 2, paint);
    }
}
