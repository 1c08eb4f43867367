// Stand-in for the maker's UI library (miuix.smooth.SmoothContainerDrawable2): draws a child
// drawable (c sets it, a() returns it) clipped to rounded corners (d sets the radius); e takes the
// host view's layer type (a software layer needs no different drawing here).
package miuix.smooth;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class SmoothContainerDrawable2 extends Drawable implements Drawable.Callback {
    private Drawable child;
    private float radius;
    private int layerType;
    private final Path clip = new Path();

    public SmoothContainerDrawable2() {
    }

    public Drawable a() {
        return child;
    }

    public void c(Drawable drawable) {
        if (child != null) {
            child.setCallback(null);
        }
        child = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            drawable.setBounds(getBounds());
        }
        invalidateSelf();
    }

    public void d(float cornerRadius) {
        radius = cornerRadius;
        invalidateSelf();
    }

    public void e(int type) {
        layerType = type;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (child != null) {
            child.setBounds(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (child == null) {
            return;
        }
        clip.reset();
        // The corners here are plain circular arcs from Path.addRoundRect, while the library's
        // smooth container draws smoothed corners, so the clipped shape differs slightly from the
        // real one.
        clip.addRoundRect(new RectF(getBounds()), radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        child.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void getOutline(Outline outline) {
        outline.setRoundRect(getBounds(), radius);
    }

    @Override
    public void setAlpha(int alpha) {
        if (child != null) {
            child.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (child != null) {
            child.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return child != null && child.setState(state);
    }

    @Override
    public boolean isStateful() {
        return child != null && child.isStateful();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
