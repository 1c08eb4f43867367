/*
 * Forwards each frame of a rect spring animation to a RectCalculator for one set of animation
 * targets, unless the spring's end has been requested. Each call overwrites the shared
 * GestureAnimParams with the frame's alpha, rect and corner radii, sets the base corner radius to
 * 0 and visible to false, then hands it to the calculator; the first float argument is unused.
 */
package gesture;

import android.graphics.RectF;

import app.valrinor.GestureAnimParams;
import app.valrinor.RectCalculator;
import app.valrinor.RectFCalculator;
import app.valrinor.RectSpringAnim;
import app.transition.AnimationTargetsHolder;

public final class AppRectUpdateBinder implements RectFCalculator {
    public final RectSpringAnim appAnimator;
    public final GestureAnimParams rectParams;
    public final RectCalculator calculator;
    public final AnimationTargetsHolder target;

    public AppRectUpdateBinder(RectSpringAnim rectSpringAnim, GestureAnimParams gestureAnimParams, RectCalculator rectCalculator, AnimationTargetsHolder animationTargetsHolder) {
        this.appAnimator = rectSpringAnim;
        this.rectParams = gestureAnimParams;
        this.calculator = rectCalculator;
        this.target = animationTargetsHolder;
    }

    @Override
    public final void calculate(float f, float f2, RectF rectF, float[] fArr) {
        // Frames after an end request are ignored, leaving the params and targets at their last
        // applied state.
        if (this.appAnimator.endRequested) {
            return;
        }
        GestureAnimParams gestureAnimParams = this.rectParams;
        gestureAnimParams.alpha = f2;
        gestureAnimParams.setRect(rectF);
        gestureAnimParams.cornerRadius = 0.0f;
        gestureAnimParams.setCornerRadii(fArr);
        gestureAnimParams.visible = false;
        this.calculator.calculate(this.target, gestureAnimParams);
    }
}
