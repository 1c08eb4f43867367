/*
 * Per-frame rect calculator for the app-to-home gesture that does work only when the controller
 * has a launcher. It writes alpha, rect and corner radii into the controller's shared rectParams,
 * marks them changed, and applies them to the animation targets through rectCalculator. It then
 * reports the alpha as progress to the app-wide launcher.
 */
package gesture;

import android.graphics.RectF;

import app.valrinor.GestureAnimParams;
import app.valrinor.RectFCalculator;

import app.transition.AnimationTargetsHolder;

import com.xiaomi.subscreencenter.SubScreenCenterApp;
import com.xiaomi.subscreencenter.SubScreenLauncher;

public final class AppToHomeGestureCallback implements RectFCalculator {
    public final GestureModeController mode;

    public AppToHomeGestureCallback(GestureModeController mode) {
        this.mode = mode;
    }

    @Override
    public final void calculate(float progress, float reference, RectF rect, float[] out) {
        GestureModeController controller = this.mode;
        if (controller.launcher != null) {
            // The alpha fades as progress rises and is clamped to [0,1]: progress 0.25 gives 0.75,
            // and progress 1.2 gives -0.2, which clamps to 0.
            float progressLinear = Math.min(1.0f, Math.max(0.0f, 1.0f - progress));
            float progressComplete = progressLinear;
            float progressGentle = Math.min(1.0f, Math.max(0.0f, reference * 1.1f));
            float progressLinearEased = Math.min(1.0f, Math.max(0.0f, 1.0f));

            GestureAnimParams rectParams = controller.rectParams;
            rectParams.alpha = progressComplete;
            rectParams.setRect(rect);
            rectParams.cornerRadius = 0.0f;
            rectParams.setCornerRadii(out);
            // The params are marked as updated only after every field is written, just before they
            // are applied.
            rectParams.changed = true;

            AnimationTargetsHolder animation = controller.animationWrapper.targets;
            controller.rectCalculator.apply(animation, rectParams);

            // The app-wide launcher is checked for null separately from the controller's own
            // launcher field tested above.
            SubScreenCenterApp instance = SubScreenCenterApp.instance;
            SubScreenLauncher launcher = instance.launcher;
            if (launcher != null) {
                launcher.reportProgress("startAppToHomeInGestureThread", progressComplete);
            }
        }
    }
}
