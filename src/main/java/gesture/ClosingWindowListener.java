/*
 * Marks a scenario state as active while a closing window animation runs. Mode 0 maps to state 422
 * and mode 1 to state 432; any other mode records nothing but still logs.
 */
package gesture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.observer.ScenarioStateRecorder;
import logger.FLLog;

public final class ClosingWindowListener extends AnimatorListenerAdapter {
    public final int mode;

    public ClosingWindowListener(int i) {
        this.mode = i;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        if (this.mode == 0) {
            ScenarioStateRecorder.INSTANCE.recordScenarioState(422L, false);
        } else if (this.mode == 1) {
            ScenarioStateRecorder.INSTANCE.recordScenarioState(432L, false);
        }
        // Cancel also runs the end handler, so the end log line is written and the inactive state
        // is recorded a second time.
        onAnimationEnd(animator);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (this.mode == 0) {
            ScenarioStateRecorder.INSTANCE.recordScenarioState(422L, false);
        } else if (this.mode == 1) {
            ScenarioStateRecorder.INSTANCE.recordScenarioState(432L, false);
        }
        FLLog.d("G", "onAnimationEnd: closingWindowAnim");
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if (this.mode == 0) {
            ScenarioStateRecorder.INSTANCE.recordScenarioState(422L, true);
        } else if (this.mode == 1) {
            ScenarioStateRecorder.INSTANCE.recordScenarioState(432L, true);
        }
        FLLog.d("G", "onAnimationStart: closingWindowAnim");
    }
}
