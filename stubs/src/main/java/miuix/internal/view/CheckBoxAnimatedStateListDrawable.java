// Stand-in for the maker's UI library (miuix.internal.view.CheckBoxAnimatedStateListDrawable): the
// check box's state drawable (built from the shared state's delegate), drawn scaled by c about its
// centre and faded by d (0..1), so the check box animator can press and fade it.
package miuix.internal.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import app.checkbox.DrawableStateBase;

public class CheckBoxAnimatedStateListDrawable extends Drawable implements Drawable.Callback {
    public float c = 1f;
    public float d = 1f;
    public final DrawableStateBase state;
    private final Drawable content;
    private int alpha = 255;

    public CheckBoxAnimatedStateListDrawable(Resources res, Resources.Theme theme, DrawableStateBase state) {
        this.state = state;
        Drawable.ConstantState delegate = state != null ? state.delegate : null;
        this.content = delegate == null ? null
                : res == null ? delegate.newDrawable() : delegate.newDrawable(res, theme);
        if (content != null) {
            content.setCallback(this);
        }
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (content != null) {
            content.setBounds(bounds);
        }
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean changed = content != null && content.setState(stateSet);
        invalidateSelf();
        return changed;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return content != null ? content.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return content != null ? content.getIntrinsicHeight() : -1;
    }

    @Override
    public void draw(Canvas canvas) {
        if (content == null) {
            return;
        }
        Rect b = getBounds();
        int save = canvas.save();
        canvas.scale(c, c, b.exactCenterX(), b.exactCenterY());
        content.setAlpha(Math.round(alpha * Math.max(0f, Math.min(1f, d))));
        content.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (content != null) {
            content.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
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
