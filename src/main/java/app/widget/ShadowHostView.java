/*
 * A view that draws a rounded-rectangle shadow from its ShadowDelegate around its own content. It
 * keeps the clip path in step with the delegate's bounds and corner radius on layout and on radius
 * changes. On a density change it recomputes the shadow. The delegate and clip path must be set
 * before layout, attach or radius calls, because those dereference them without null checks.
 */
package app.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

import shadow.ShadowDelegate;
import shadow.ShadowDelegateBase;

import theme.ThemeUtils;

public final class ShadowHostView extends View {
    public Path clipPath;
    public int cornerRadius;
    /**
     * Compared against the new densityDpi in onConfigurationChanged to decide whether the shadow
     * needs recomputing.
     */
    public float lastDensity;
    public ShadowDelegate shadowDelegate;

    public ShadowHostView(Context context) {
        super(context);
    }

    @Override
    public final void draw(Canvas canvas) {
        // save and restore bracket only the clip and the shadow, so the clip-out is undone
        // before the view's own content is drawn.
        canvas.save();
        if (this.shadowDelegate != null) {
            // draw the shadow only outside the rounded content area
            canvas.clipOutPath(this.clipPath);
            ShadowDelegateBase sd = this.shadowDelegate;
            float radius = this.cornerRadius;
            if (!sd.shadowHidden) {
                canvas.drawRoundRect(sd.bounds, radius, radius, sd.paint);
            }
        }
        canvas.restore();
        super.draw(canvas);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The attached flag keeps the delegate from being attached again when the view is
        // reattached.
        if (this.shadowDelegate.attached) {
            return;
        }
        this.shadowDelegate.attach(this, true);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.densityDpi != this.lastDensity) {
            ShadowDelegate sd = this.shadowDelegate;
            if (sd != null) {
                sd.isLightTheme = ThemeUtils.resolveBoolean(getContext(), 2130969606, true);
                ShadowDelegate sd2 = this.shadowDelegate;
                // The scale is densityDpi divided by 160; for example 440 dpi gives 2.75.
                float density = newConfig.densityDpi * 1.0f;
                sd2.updateShadow(sd2.isLightTheme, density / 160.0f, sd2.elevation);
                this.shadowDelegate.invalidateShadow(this);
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.shadowDelegate != null) {
            // Bounds are in view-local coordinates, so only the size matters; for example left 10
            // and right 110 give a width of 100.
            this.shadowDelegate.bounds.set(0.0f, 0.0f, right - left, bottom - top);
            this.clipPath.reset();
            this.clipPath.addRoundRect(this.shadowDelegate.bounds, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
        }
    }

    public void setShadowHostViewRadius(int radius) {
        this.cornerRadius = radius;
        this.clipPath.reset();
        // The path is rebuilt from the bounds of the last layout, so a radius set before the first
        // layout uses the delegate's initial bounds.
        this.clipPath.addRoundRect(this.shadowDelegate.bounds, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
    }
}
