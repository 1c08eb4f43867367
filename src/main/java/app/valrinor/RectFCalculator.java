/*
 * Callback that computes a RectF from a scale, a value and values.
 */
package app.valrinor;

import android.graphics.RectF;

public interface RectFCalculator {
    void calculate(float scale, float value, RectF rect, float[] values);
}
