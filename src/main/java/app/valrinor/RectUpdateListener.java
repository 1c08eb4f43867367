/*
 * Takes each frame's moved rect and blur value from RectTransSpringAnim.
 */
package app.valrinor;

import android.graphics.RectF;

public interface RectUpdateListener {
    void onUpdate(RectF rectF, float f);
}
