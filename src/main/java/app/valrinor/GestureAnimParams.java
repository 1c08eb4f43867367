package app.valrinor;

import android.graphics.RectF;

/**
 * The values one animation frame hands to a RectCalculator: where the window goes, how opaque it
 * is and how its corners are rounded. Callers reuse one instance per animation.
 */
public final class GestureAnimParams {
    public final RectF rect = new RectF();
    /** Per-corner radii, top-left, top-right, bottom-right, bottom-left; empty for none. */
    public float[] cornerRadii = new float[0];
    public float alpha = 1.0f;
    /** Uniform radius, used while no per-corner radii are set. */
    public float cornerRadius;
    public float elevation;
    /** Shows the window's surface with this frame. */
    public boolean visible;
    /** The corner radii changed since the last frame was applied. */
    public boolean changed;

    public final void setRect(RectF rectF) {
        this.rect.set(rectF);
    }

    public final void setCornerRadii(float[] radii) {
        this.cornerRadii = radii != null ? radii : new float[0];
        this.changed = true;
    }
}
