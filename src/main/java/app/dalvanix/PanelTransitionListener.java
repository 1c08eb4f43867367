/*
 * Finishes leaving the editing mode of a main panel while the exit animation runs. Each update
 * feeds the values to the panel. When a before action is set, each update also fades the main and
 * selected widgets by "alpha-main" and "alpha-select" and can blur the main view. On completion it
 * runs the before action, clears the highlight, refreshes the slots, releases the replaced editing
 * widget, tracks the click, runs the after action and resets the panel to state 0. A cancel only
 * records state 490.
 */
package app.dalvanix;

import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.view.View;

import app.actionsheet.DispatchRunnable;
import app.observer.ScenarioStateRecorder;
import app.observer.SubScreenTrackManager;

import com.xiaomi.subscreencenter.MainPanel;
import com.xiaomi.subscreencenter.guide.GuidePanel;

import java.util.Collection;
import java.util.Map;

import miuix.animation.listener.TransitionListener;

import subscreen.widget2.SubScreenWidget;

/**
 * Transition listener for leaving the editing mode of the main panel.
 */
public final class PanelTransitionListener extends TransitionListener {
    public final DispatchRunnable afterAction;
    public final DispatchRunnable beforeAction;
    public final SubScreenWidget mainView;
    public final SubScreenWidget selectView;
    public final MainPanel panel;
    public final boolean blurEnabled;
    public final WidgetOverlay holder;
    /**
     * When true, the click track is skipped, just as it is for a guide panel.
     */
    public final boolean fromGuide;

    public PanelTransitionListener(MainPanel mainPanel, DispatchRunnable dispatchRunnable, SubScreenWidget subScreenWidget, SubScreenWidget subScreenWidget2, boolean z, WidgetOverlay widgetOverlay, boolean z2, DispatchRunnable dispatchRunnable2) {
        this.panel = mainPanel;
        this.beforeAction = dispatchRunnable;
        this.mainView = subScreenWidget;
        this.selectView = subScreenWidget2;
        this.blurEnabled = z;
        this.holder = widgetOverlay;
        this.fromGuide = z2;
        this.afterAction = dispatchRunnable2;
    }

    @Override
    public final void onComplete(Object obj) {
        ScenarioStateRecorder.INSTANCE.recordScenarioState(490L, false);
        DispatchRunnable dispatchRunnable = this.beforeAction;
        // Either action may be null. The before action runs ahead of any panel cleanup, and the
        // after action runs only after the selection has been updated.
        if (dispatchRunnable != null) {
            dispatchRunnable.run();
        }
        WidgetOverlay widgetOverlay = this.holder;
        SubScreenWidget subScreenWidget = widgetOverlay.currentWidget;
        if (subScreenWidget != null) {
            subScreenWidget.setHighlighted(false);
        }
        int i = MainPanel.DEFAULT_INDEX;
        MainPanel mainPanel = this.panel;
        mainPanel.updateWidgetSlots(false, false, 0, null);
        SubScreenWidget subScreenWidget2 = widgetOverlay.currentWidget;
        // The editing widget is released only when it is not the widget kept in the holder, so the
        // widget left on screen stays alive. The field is cleared in both cases.
        if (subScreenWidget2 != mainPanel.editingWidget) {
            mainPanel.editingWidget.release();
        }
        mainPanel.editingWidget = null;
        if (!this.fromGuide && !(mainPanel instanceof GuidePanel)) {
            SubScreenTrackManager subScreenTrackManager = mainPanel.foldMonitor;
            String resName = subScreenWidget2.getResName();
            // A null resource name is sent as an empty string, because Map.of rejects null values.
            subScreenTrackManager.sendTrack(Map.of("tip", "1878.1.3.1.45527", "pattern_name", resName == null ? "" : resName), "click");
        }
        MainPanel.sendAccessibilityUpdate(mainPanel);
        mainPanel.updateSelectionState();
        DispatchRunnable dispatchRunnable2 = this.afterAction;
        if (dispatchRunnable2 != null) {
            dispatchRunnable2.run();
        }
        // The exit callback runs before the state returns to 0.
        mainPanel.onEditingModeExited();
        mainPanel.setState(0);
    }

    @Override
    public final void onCancel(Object obj) {
        super.onCancel(obj);
        ScenarioStateRecorder.INSTANCE.recordScenarioState(490L, false);
    }

    @Override
    public final void onUpdate(Object obj, Collection collection) {
        MainPanel.applyAnimationValues(this.panel, collection);
        // Per-widget effects apply only when a before action was supplied; otherwise only the
        // panel values are updated.
        if (this.beforeAction != null) {
            SubScreenWidget subScreenWidget = this.mainView;
            View view = subScreenWidget.view;
            if (view == null) {
                // Falls back to the snapshot image when the live view does not exist, so the fade
                // still shows.
                view = subScreenWidget.snapshotView;
            }
            float findFloatValue = MainPanel.findFloatValue(collection, "alpha-main");
            if (view != null) {
                view.setAlpha(findFloatValue);
            }
            float findFloatValue2 = MainPanel.findFloatValue(collection, "alpha-select");
            View view2 = this.selectView.view;
            if (view2 != null) {
                view2.setAlpha(findFloatValue2);
            }
            // The blur is rebuilt on every update from the "blur" value, and only for the main
            // view.
            if (this.blurEnabled) {
                float findFloatValue3 = MainPanel.findFloatValue(collection, "blur");
                if (view != null) {
                    view.setRenderEffect(RenderEffect.createBlurEffect(findFloatValue3, findFloatValue3, Shader.TileMode.CLAMP));
                }
            }
        }
    }
}
