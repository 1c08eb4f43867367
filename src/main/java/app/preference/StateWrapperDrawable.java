package app.preference;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * Wraps a row background and adds the row's position states (first, middle, last, ...) to every
 * state the view sets, so the background keeps its group shape through presses and focus.
 */
public final class StateWrapperDrawable extends DrawableWrapper {
    private int[] extraState = new int[0];

    public StateWrapperDrawable(Drawable drawable) {
        super(drawable);
    }

    public void setExtraState(int[] extraState) {
        this.extraState = extraState;
        onStateChange(getState());
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int[] merged = new int[state.length + extraState.length];
        System.arraycopy(state, 0, merged, 0, state.length);
        System.arraycopy(extraState, 0, merged, state.length, extraState.length);
        Drawable inner = getDrawable();
        boolean changed = inner != null && inner.setState(merged);
        if (changed) {
            invalidateSelf();
        }
        return changed;
    }

    @Override
    public boolean isStateful() {
        return true;
    }
}
