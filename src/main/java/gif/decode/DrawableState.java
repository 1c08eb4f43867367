/*
 * Recreates drawables from a shared state chosen by type. Type 0 builds a GifFrameDrawable around
 * this state, while other types wrap a fresh drawable from the wrapped ConstantState in an
 * AnimatedVectorWrapper. For the wrapped types, the wrapped object must be a
 * Drawable.ConstantState, or the casts throw ClassCastException.
 */
package gif.decode;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import vector.AnimatedVectorWrapper;

public final class DrawableState extends Drawable.ConstantState {
    public final int type;
    public final Object wrapped;

    public DrawableState(Object wrapped, int type) {
        super();
        this.type = type;
        this.wrapped = wrapped;
    }

    @Override
    public final Drawable newDrawable() {
        switch (type) {
            case 0: {
                return new GifFrameDrawable(this);
            }
            default: {
                final AnimatedVectorWrapper wrapper = new AnimatedVectorWrapper(null);
                wrapper.delegateDrawable = ((Drawable.ConstantState) wrapped).newDrawable();
                // Attaching the wrapper's callback to the delegate routes the delegate's
                // invalidation and scheduling requests through that callback.
                wrapper.delegateDrawable.setCallback(wrapper.callback);
                return wrapper;
            }
        }
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        switch (type) {
            case 0: {
                return new GifFrameDrawable(this);
            }
            default: {
                final AnimatedVectorWrapper wrapper = new AnimatedVectorWrapper(null);
                wrapper.delegateDrawable = ((Drawable.ConstantState) wrapped).newDrawable(resources);
                wrapper.delegateDrawable.setCallback(wrapper.callback);
                return wrapper;
            }
        }
    }

    @Override
    public Drawable newDrawable(Resources res, Resources.Theme theme) {
        switch (type) {
        case 1:
            final AnimatedVectorWrapper wrapper = new AnimatedVectorWrapper(null);
            wrapper.delegateDrawable = ((Drawable.ConstantState) wrapped).newDrawable(res, theme);
            wrapper.delegateDrawable.setCallback(wrapper.callback);
            return wrapper;
        default:
            return super.newDrawable(res, theme);
        }
    }

    @Override
    public boolean canApplyTheme() {
        switch (type) {
        case 1:
            return ((Drawable.ConstantState) wrapped).canApplyTheme();
        default:
            return super.canApplyTheme();
        }
    }

    @Override
    public final int getChangingConfigurations() {
        switch (type) {
            case 0: {
                return 0;
            }
            default: {
                return ((Drawable.ConstantState) wrapped).getChangingConfigurations();
            }
        }
    }
}
