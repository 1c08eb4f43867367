/*
 * Draws a full-size opaque black rectangle with a vertical colour gradient over it, and blurs the
 * whole view's rendering. The gradient shader is rebuilt on each non-empty size change, and
 * setAlpha fades only the gradient layer.
 */
package com.xiaomi.subscreencenter.pin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class PinMessageBackgroundView extends View {
    public final Paint backgroundPaint;
    public final Paint gradientPaint;
    public boolean isActive;
    public boolean isDirty;

    public PinMessageBackgroundView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; the gradient paint has no shader until the first
        // non-empty size change.
        this.gradientPaint = new Paint(1);
        Paint paint = new Paint(1);
        this.backgroundPaint = paint;
        paint.setColor(Color.BLACK);
        setRenderEffect(RenderEffect.createBlurEffect(100.0f, 100.0f, Shader.TileMode.CLAMP));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), this.backgroundPaint);
        canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), this.gradientPaint);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Zero or negative sizes keep the previous shader.
        if (width <= 0 || height <= 0) {
            return;
        }
        float bottom = height;
        // Vertical gradient from the bottom edge up to the top
        this.gradientPaint.setShader(new LinearGradient(width / 2.0f, bottom, width / 2.0f, 0.0f, new int[]{-19365, -3906260, -8708089, -14613503, Color.BLACK}, new float[]{0.0f, 0.06f, 0.22f, 0.64f, 1.0f}, Shader.TileMode.CLAMP));
    }

    @Override
    public void setAlpha(float alpha) {
        // Does not call super, so the view itself stays opaque and only the gradient fades over
        // the black base; for example, 0.5 gives paint alpha 127, truncated from 127.5.
        this.gradientPaint.setAlpha((int) (alpha * 255.0f));
        invalidate();
    }
}
