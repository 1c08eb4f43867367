/*
 * Start/end listener for the camera-to-home animation. On start it averages the target rect with
 * cameraToHomeAnim's current rect and runs computeRotationRect with the tracker's scale and
 * matrix. On end it logs and calls finish(true, true). It has no cancelled flag, so every onEnd
 * finishes.
 */
package gesture;

import android.graphics.RectF;

import app.valrinor.AnimStateListener;

import app.receiver.OneTrackUtils;

import logger.FLLog;

public final class CameraToHomeAnimListener implements AnimStateListener {
    public final GestureModeController mode;
    public final RectF targetRect;

    public CameraToHomeAnimListener(GestureModeController mode, RectF targetRect) {
        this.mode = mode;
        this.targetRect = targetRect;
    }

    @Override
    public final void onStart() {
        FLLog.d("GestureModeApp", "startCameraToHomeInGestureThread, mCameraToHomeAnim start");
        GestureModeController controller = mode;
        RectF current = controller.cameraToHomeAnim.currentRect;
        RectF averaged = OneTrackUtils.averageRect(targetRect, current);
        GestureTouchEventTracker tracker = controller.tracker;
        controller.computeRotationRect(tracker.scale, 1.0f, averaged, tracker.matrix);
    }

    @Override
    public final void onEnd() {
        FLLog.d("GestureModeApp", "startCameraToHomeInGestureThread, mCameraToHomeAnim end");
        mode.finish(true, true);
    }
}
