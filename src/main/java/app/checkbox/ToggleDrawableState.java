/*
 * Shared state that builds a new check box or radio button animated state list drawable each time
 * one is requested, passing on the resources, theme and state it receives.
 */
package app.checkbox;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import miuix.internal.view.CheckBoxAnimatedStateListDrawable;
import miuix.internal.view.RadioButtonAnimatedStateListDrawable;

public final class ToggleDrawableState extends DrawableStateBase {
    // 0 builds a check box drawable, anything else a radio button drawable
    public final int kind;

    public ToggleDrawableState(int kind) {
        this.kind = kind;
    }

    @Override
    public final Drawable createDrawable(Resources res, Resources.Theme theme, DrawableStateBase state) {
        // kind is fixed at construction, so every drawable made from one state is the same type.
        switch (this.kind) {
            case 0:
                // The state argument is passed on, so drawables created from this state receive
                // it.
                return new CheckBoxAnimatedStateListDrawable(res, theme, state);
            default:
                return new RadioButtonAnimatedStateListDrawable(res, theme, state);
        }
    }
}
