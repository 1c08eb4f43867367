/*
 * Shared drawable state holding bounds, size, mode, state and animation flags, plus a delegate
 * ConstantState. Theme and configuration queries go to the delegate. Each newDrawable overload
 * hands itself to the subclass's createDrawable. Until a delegate is set, every query returns a
 * fallback and no drawable is created.
 */
package app.checkbox;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public abstract class DrawableStateBase extends Drawable.ConstantState {
    public boolean animated;
    public int bottom;
    public Drawable.ConstantState delegate;
    public int height;
    public int left;
    public int mode;
    public int right;
    public int state;
    public int top;
    public int width;

    /**
     * Builds a new drawable from this state. res and theme may both be null, as newDrawable()
     * passes.
     */
    public abstract Drawable createDrawable(Resources resources, Resources.Theme theme, DrawableStateBase drawableStateBase);

    @Override
    public final boolean canApplyTheme() {
        if (delegate == null) {
            return false;
        }
        return delegate.canApplyTheme();
    }

    @Override
    public final int getChangingConfigurations() {
        if (delegate == null) {
            // With no delegate it returns -1, which has every bit set and so reports every
            // configuration change.
            return -1;
        }
        return delegate.getChangingConfigurations();
    }

    @Override
    public final Drawable newDrawable() {
        if (delegate == null) {
            // All three overloads return null until delegate is assigned.
            return null;
        }
        return createDrawable(null, null, this);
    }

    @Override
    public final Drawable newDrawable(Resources res) {
        if (delegate == null) {
            return null;
        }
        return createDrawable(res, null, this);
    }

    @Override
    public final Drawable newDrawable(Resources res, Resources.Theme theme) {
        if (delegate == null) {
            return null;
        }
        return createDrawable(res, theme, this);
    }
}
