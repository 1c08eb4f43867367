/*
 * Spring-animation listener for the second app-to-home animation. On start it averages the target
 * rect with the controller's appToHomeAnim current rect and passes the result to
 * computeRotationRect, along with the tracker's scale and matrix. On end it calls finish(true,
 * true), unless a cancel has already handled that.
 */
package gesture;

import android.graphics.RectF;

import app.valrinor.RectSpringAnim;
import app.valrinor.SpringListener;

import app.receiver.OneTrackUtils;

import logger.FLLog;

public final class AppToHomeAnimListener implements SpringListener {
    public final GestureModeController mode;
    public final RectF targetRect;
    /**
     * Starts false and is set only in onCancel, after onEnd has already run there.
     */
    public boolean cancelled;

    public AppToHomeAnimListener(GestureModeController mode, RectF targetRect) {
        this.mode = mode;
        this.targetRect = targetRect;
    }

    @Override
    public final void onStart() {
        FLLog.d("GestureModeApp", "startAppToHomeInGestureThread, mAppToHomeAnim2 start");
        GestureModeController controller = mode;
        RectF current = controller.appToHomeAnim.currentRect;
        RectF averaged = OneTrackUtils.averageRect(targetRect, current);
        GestureTouchEventTracker tracker = controller.tracker;
        controller.computeRotationRect(tracker.scale, 1.0f, averaged, tracker.matrix);
    }

    @Override
    public final void onEnd() {
        if (cancelled) {
            return;
        }
        mode.finish(true, true);
    }

    @Override
    public final void onCancel(RectSpringAnim animation) {
        FLLog.d("GestureModeApp", "startAppToHomeInGestureThread, mAppToHomeAnim2 cancel");
        // onEnd runs before the flag is set, so a cancel still finishes exactly once; the flag
        // then stops a later onEnd from finishing a second time.
        onEnd();
        cancelled = true;
    }
}
