/*
 * Transition listener that records a scenario state with a false flag whether its animation is
 * cancelled or completes: 423 for mode 2, 424 for any other mode. Only on completion does it also
 * run the done task, so a cancelled animation never runs it.
 */
package app.dalvanix;

import app.observer.ScenarioStateRecorder;

import miuix.animation.listener.TransitionListener;

/**
 * Animation listener that records scenario state 423 (mode 2) or 424 and runs the done task on completion.
 */
public final class AnimationTrackingListener extends TransitionListener {
    /**
     * Picks the recorded state: 2 maps to 423, and any other value maps to 424.
     */
    public final int mode;
    public final WidgetInitTask onDone;

    public AnimationTrackingListener(int i, WidgetInitTask onDone) {
        this.mode = i;
        this.onDone = onDone;
    }

    @Override
    public final void onCancel(Object obj) {
        super.onCancel(obj);
        if (this.mode == 2) {
            ScenarioStateRecorder.INSTANCE.recordScenarioState(423L, false);
        } else {
            ScenarioStateRecorder.INSTANCE.recordScenarioState(424L, false);
        }
    }

    @Override
    public final void onComplete(Object obj) {
        if (this.mode == 2) {
            ScenarioStateRecorder.INSTANCE.recordScenarioState(423L, false);
        } else {
            ScenarioStateRecorder.INSTANCE.recordScenarioState(424L, false);
        }
        this.onDone.run();
    }
}
