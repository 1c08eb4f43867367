/*
 * Records scenario state 417 as active when the camera window animation starts and inactive when
 * it ends, logging each transition under tag G.
 */
package gesture;

import app.observer.ScenarioStateRecorder;
import app.valrinor.AnimStateListener;
import logger.FLLog;

public final class CameraAnimationCallback implements AnimStateListener {
    @Override
    public final void onStart() {
        FLLog.d("G", "CameraAnim: onAnimationStart");
        ScenarioStateRecorder.INSTANCE.recordScenarioState(417L, true);
    }

    @Override
    public final void onEnd() {
        ScenarioStateRecorder.INSTANCE.recordScenarioState(417L, false);
        FLLog.d("G", "CameraAnim: onAnimationEnd");
    }
}
