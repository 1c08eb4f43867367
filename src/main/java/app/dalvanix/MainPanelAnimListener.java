/*
 * Transition listener for main panel animations with two behaviours. Kind 0 records scenario state
 * 421 as false on cancel or completion, and pushes each update's values into the panel. On
 * completion it also sends an accessibility update, resets the panel state to 0 and reports the
 * animation finished. Any other kind only clears the panel's swipe view and removes its camera
 * view when the animation completes.
 */
package app.dalvanix;

import app.observer.ScenarioStateRecorder;

import com.xiaomi.subscreencenter.MainPanel;

import java.util.Collection;

import miuix.animation.listener.TransitionListener;

/**
 * Animation listener for main panel transitions.
 */
public final class MainPanelAnimListener extends TransitionListener {
    /**
     * 0 selects the panel-animation path, and any other value selects the swipe-view cleanup path.
     */
    public final int kind;
    public final MainPanel panel;

    public MainPanelAnimListener(MainPanel mainPanel, int i) {
        this.kind = i;
        this.panel = mainPanel;
    }

    @Override // miuix.animation.listener.TransitionListener
    public void onCancel(Object obj) {
        switch (this.kind) {
            case 0:
                super.onCancel(obj);
                ScenarioStateRecorder.INSTANCE.recordScenarioState(421L, false);
                break;
            default:
                super.onCancel(obj);
                break;
        }
    }

    @Override // miuix.animation.listener.TransitionListener
    public final void onComplete(Object obj) {
        switch (this.kind) {
            case 0:
                ScenarioStateRecorder.INSTANCE.recordScenarioState(421L, false);
                MainPanel mainPanel = this.panel;
                MainPanel.sendAccessibilityUpdate(mainPanel);
                mainPanel.setState(0);
                mainPanel.onAnimationFinished();
                break;
            default:
                MainPanel mainPanel2 = this.panel;
                // This runs only on completion, so a cancelled animation of this kind leaves the
                // swipe and camera views in place.
                mainPanel2.swipeView = null;
                mainPanel2.cameraController.removeCameraView();
                break;
        }
    }

    @Override // miuix.animation.listener.TransitionListener
    public void onUpdate(Object obj, Collection collection) {
        switch (this.kind) {
            case 0:
                MainPanel.applyAnimationValues(panel, collection);
                break;
            default:
                super.onUpdate(obj, collection);
                break;
        }
    }
}
