/*
 * Maps input through curve(), which scales it by 8 and is linear minus an exponential below 1,
 * with an Interpolation.interpolate segment taking over above that.
 */
package overscroll;

import android.view.animation.Interpolator;

import app.math.Interpolation;

public final class SpringInterpolator implements Interpolator {
    /**
     * scale maps curve(1) to 1, and offset absorbs float rounding so input 1 yields 1. Offset is
     * added only to positive values, so input 0 stays 0.
     */
    public static final float scale = 1/curve(1F);
    public static final float offset = 1F-curve(1F)*scale;

    public static float curve(float x) {
        final float f = 8F;
        x *= f;
        return x<1F ? x-(1F-(float)Math.exp(-x)) : Interpolation.interpolate(1F, (float)Math.exp(1F - x),
            0.63212055F, 0.36787945F);
    }

    @Override
    public float getInterpolation(float input) {
        float value = curve(input)*scale;
        return value>0F ? value + offset : value;
    }
}
