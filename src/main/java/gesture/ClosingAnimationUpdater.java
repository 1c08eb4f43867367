/*
 * Per-frame listener for the closing camera window spring. On each update it reports progress to
 * the launcher, fills a reused GestureAnimParams with the frame's rect and corner radii, and has
 * the RectCalculator apply them to the remote targets.
 */
package gesture;

import android.graphics.RectF;

import app.valrinor.GestureAnimParams;
import app.valrinor.RectCalculator;
import app.valrinor.RectUpdateListener;
import app.transition.AnimationTargetsHolder;
import com.xiaomi.subscreencenter.SubScreenCenterApp;
import com.xiaomi.subscreencenter.SubScreenLauncher;

public final class ClosingAnimationUpdater implements RectUpdateListener {
    public final float[] cornerRadii;
    public final GestureAnimParams openingParams;
    public final RectCalculator targetAppearance;
    public final AnimationTargetsHolder remoteTargets;

    public ClosingAnimationUpdater(float[] fArr, GestureAnimParams gestureAnimParams, RectCalculator rectCalculator, AnimationTargetsHolder animationTargetsHolder) {
        this.cornerRadii = fArr;
        this.openingParams = gestureAnimParams;
        this.targetAppearance = rectCalculator;
        this.remoteTargets = animationTargetsHolder;
    }

    @Override
    public final void onUpdate(RectF rectF, float f) {
        // Zero radii are replaced in the shared array itself, so the change lasts across frames;
        // the loop reads exactly four entries, so the array needs at least four.
        int i = 0;
        float[] fArr;
        // Corners without a radius fall back to a default of 20
        while (true) {
            fArr = this.cornerRadii;
            if (i >= 4) {
                break;
            }
            if (fArr[i] == 0.0f) {
                fArr[i] = 20.0f;
            }
            i++;
        }
        SubScreenLauncher subScreenLauncher = SubScreenCenterApp.instance.launcher;
        if (subScreenLauncher != null) {
            subScreenLauncher.reportProgress("closingCameraWindowAnimators", f);
        }
        // Because the params object is reused on every frame, alpha, elevation and visibility are
        // reset each time: fully opaque, flat and shown.
        GestureAnimParams gestureAnimParams = this.openingParams;
        gestureAnimParams.alpha = 1.0f;
        gestureAnimParams.setRect(rectF);
        gestureAnimParams.elevation = 0.0f;
        gestureAnimParams.visible = true;
        gestureAnimParams.setCornerRadii(fArr);
        this.targetAppearance.apply(this.remoteTargets, gestureAnimParams);
    }
}
