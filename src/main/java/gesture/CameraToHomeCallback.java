/*
 * Per-frame update for the camera-to-home animation. It reports progress to the app-wide launcher
 * when one exists. It then writes the rect into the controller's shared rectParams at full alpha
 * with no corner radii, and applies those params to the animation targets.
 */
package gesture;

import android.graphics.RectF;

import app.valrinor.GestureAnimParams;
import app.valrinor.RectUpdateListener;

import app.transition.AnimationTargetsHolder;

import com.xiaomi.subscreencenter.SubScreenCenterApp;
import com.xiaomi.subscreencenter.SubScreenLauncher;

public final class CameraToHomeCallback implements RectUpdateListener {

    public final GestureModeController mode;

    public CameraToHomeCallback(GestureModeController mode) {
        this.mode = mode;
    }

    @Override
    public final void onUpdate(RectF rect, float progress) {
        GestureModeController controller = this.mode;
        SubScreenLauncher launcher = SubScreenCenterApp.instance.launcher;
        if (launcher != null) {
            launcher.reportProgress("startCameraToHome", progress);
        }
        // A new empty array is allocated on each frame and passed as the corner radii.
        float[] nullFloat = new float[0];
        GestureAnimParams rectParams = controller.rectParams;
        // Alpha stays at 1 for the whole animation and only the rect changes, unlike the
        // app-to-home callback, which fades.
        rectParams.alpha = 1.0f;
        rectParams.setRect(rect);
        rectParams.cornerRadius = 0.0f;
        rectParams.setCornerRadii(nullFloat);
        rectParams.changed = true;
        AnimationTargetsHolder animation = controller.animationWrapper.targets;
        controller.rectCalculator.apply(animation, rectParams);
    }
}
