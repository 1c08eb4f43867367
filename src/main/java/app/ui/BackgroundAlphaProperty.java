/*
 * Animates a view's background drawable alpha as a float from 0 to 255; a view without a
 * background reads as 0 and ignores writes.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import miuix.animation.property.ViewProperty;

public final class BackgroundAlphaProperty extends ViewProperty {
    public BackgroundAlphaProperty(String str, float f) {
        super(str, f);
    }

    @Override
    public final float getValue(Object obj) {
        View view = (View) obj;
        Drawable background = view.getBackground();
        return background != null ? (float) background.getAlpha() : 0.0f;
    }

    @Override
    public final void setValue(Object obj, float f) {
        View view = (View) obj;
        // Out-of-range values are ignored rather than clamped, and in-range values are truncated,
        // so 127.9 sets 127.
        if (f >= 0.0f && f <= 255.0f) {
            Drawable background = view.getBackground();
            if (background != null) {
                background.setAlpha((int) f);
            }
        }
    }
}
