/*
 * Spring-animation listener for an app-to-app transition: it logs the start and any cancel, and
 * when the animation ends it calls finishWithHome(false) on the shared controller. The cancelled
 * flag is never cleared, so after one cancel no later onEnd of this instance does anything.
 */
package gesture;

import app.valrinor.RectSpringAnim;
import app.valrinor.SpringListener;

import logger.FLLog;

/**
 * A cancel marks the animation cancelled, so a later end does not resume the last task.
 */
public final class AppToAppAnimListener implements SpringListener {
    public final GestureModeController mode;
    public boolean cancelled;

    public AppToAppAnimListener(GestureModeController mode) {
        this.mode = mode;
        this.cancelled = false;
    }

    @Override
    public final void onStart() {
        FLLog.d("GestureModeApp", "performAppToApp, onAnimationStart");
    }

    @Override
    public final void onEnd() {
        if (cancelled) {
            return;
        }
        GestureModeController controller = mode;
        // The logged indices are fixed text and are not read from the controller or any other
        // state.
        FLLog.d("GestureModeApp",
                "performAppToAppAnimationEnd, finalTaskIndex=0, runningTaskIndex=0");
        FLLog.d("GestureModeApp", "resumeLastTask");
        controller.finishWithHome(false);
    }

    @Override
    public final void onCancel(RectSpringAnim animation) {
        cancelled = true;
        FLLog.d("GestureModeApp", "performAppToApp, onAnimationCancel");
    }
}
