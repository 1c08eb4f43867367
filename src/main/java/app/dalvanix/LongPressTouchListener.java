/*
 * Detects a long press on a main panel. A down event posts a timer for the system long-press
 * timeout. If no cancelling event comes first, the runnable fires, claims the gesture and queues
 * the step toward editing mode. The idle flag tracks whether a timer is pending, and each cancel
 * path resets it and removes the posted callback. shouldHandle keeps the listener out while the
 * panel is animating, editing or suspended.
 */
package app.dalvanix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.observer.ScenarioStateRecorder;
import app.observer.SubScreenTrackManager;

import com.xiaomi.subscreencenter.MainPanel;
import com.xiaomi.subscreencenter.guide.GuidePanel;

import gesture.GestureHandler;

import java.util.Map;

import logger.FLLog;

/**
 * Touch listener that detects long press gestures on the main panel.
 */
public final class LongPressTouchListener extends GestureHandler implements Runnable {
    public final int touchSlop;
    public final Handler handler;
    public final MainPanel panel;
    /**
     * True when no long-press timer is pending. It is false from a down until the timer fires or
     * is cancelled.
     */
    public boolean idle;

    public LongPressTouchListener(MainPanel mainPanel, Context context) {
        this.panel = mainPanel;
        this.idle = true;
        // Bound to the looper of the constructing thread, so the timer runs on that thread.
        this.handler = new Handler(Looper.myLooper());
        // Device-scaled distance a finger may drift before the press is dropped.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Cancels the pending long press when the gesture state changes to 2.
     */
    @Override
    public final void onStateChanged(int i, int i2) {
        if (i2 == 2 && !this.idle) {
            this.idle = true;
            this.handler.removeCallbacks(this);
        }
    }

    /**
     * Starts the long press timer on down and cancels it on a move beyond the touch slop, up, cancel or a further pointer.
     *
     * @param motionEvent MotionEvent object
     */
    @Override
    public final void onTouch(MotionEvent motionEvent) {
        float x = motionEvent.getRawX();
        float y = motionEvent.getRawY();
        int actionMasked = motionEvent.getActionMasked();
        // Action codes are 0 down, 1 up, 2 move, 3 cancel and 5 pointer down. Any other action,
        // and any event while idle, is ignored.
        if (actionMasked != 0) {
            if (!this.idle) {
                if (actionMasked != 2) {
                    if (actionMasked != 1 && actionMasked != 3 && actionMasked != 5) {
                        return;
                    }
                } else if (!(Math.abs(this.downRawX - x) > this.touchSlop) && !(Math.abs(this.downRawY - y) > this.touchSlop)) {
                    return;
                }
                if (!this.idle) {
                    this.idle = true;
                    this.handler.removeCallbacks(this);
                }
                // Reached by an up, a cancel, a second pointer or a move past the slop.
                setState(2);
                return;
            }
            return;
        }
        this.idle = false;
        // The delay comes from ViewConfiguration, so it follows the system's long-press timeout.
        this.handler.postDelayed(this, ViewConfiguration.getLongPressTimeout());
    }

    @Override
    public final boolean shouldHandle(MotionEvent motionEvent) {
        MainPanel mainPanel = this.panel;
        return (mainPanel.isAnimating() || mainPanel.editingMode || mainPanel.suspended) ? false : true;
    }

    @Override
    public final void run() {
        // The state and the idle flag are set before the panel is notified, so a later touch event
        // finds no pending timer.
        setState(1);
        this.idle = true;
        ScenarioStateRecorder.INSTANCE.recordScenarioState(1031L, true);
        MainPanel mainPanel = this.panel;
        mainPanel.onLongPress();
        if (!(mainPanel instanceof GuidePanel)) {
            SubScreenTrackManager subScreenTrackManager = mainPanel.foldMonitor;
            subScreenTrackManager.sendTrack(Map.of("tip", "1878.1.3.1.45525"), "long_click");
        }
        // With no widgets, the long press is still reported and tracked, but editing mode is not
        // entered.
        if (mainPanel.widgets.isEmpty()) {
            FLLog.e("MainPanel", "Widgets is empty, not enter editing mode!!!");
        } else {
            // The panel's gesture callback moves to state 2 before the kind-1 action is queued.
            mainPanel.gestureCallback.setState(2);
            mainPanel.enqueueOp(new PanelDestroyAction(mainPanel, 1));
        }
    }
}
