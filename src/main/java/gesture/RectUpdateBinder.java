/*
 * Forwards each spring frame to a RectCalculator for one target set, overwriting the shared params
 * with the frame's alpha, rect and corner radii, a zero base corner radius and visible set true.
 * Unlike AppRectUpdateBinder it has no end check; the first float argument is unused.
 */
package gesture;

import android.graphics.RectF;

import app.valrinor.GestureAnimParams;
import app.valrinor.RectCalculator;
import app.valrinor.RectFCalculator;
import app.transition.AnimationTargetsHolder;

public final class RectUpdateBinder implements RectFCalculator {
    public final GestureAnimParams rectParams;
    public final RectCalculator calculator;
    public final AnimationTargetsHolder target;

    public RectUpdateBinder(GestureAnimParams rectParams, RectCalculator calculator, AnimationTargetsHolder target) {
        this.rectParams = rectParams;
        this.calculator = calculator;
        this.target = target;
    }

    @Override
    public final void calculate(float f, float f2, RectF rectF, float[] fArr) {
        GestureAnimParams rectParams = this.rectParams;
        rectParams.alpha = f2;
        rectParams.setRect(rectF);
        rectParams.cornerRadius = 0.0f;
        rectParams.visible = true;
        rectParams.setCornerRadii(fArr);
        this.calculator.calculate(this.target, rectParams);
    }
}
