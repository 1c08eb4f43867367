/*
 * Detects a tap. A down event arms the listener, and a move past the touch slop on either axis
 * disarms it. An up while still armed claims the gesture with setState(1) and acts on the owner.
 * Kind 0 treats the owner as a main panel: it records scenario state 1033, notifies the panel of
 * the tap and queues its pause action with false. Any other kind hides the pin of a pin animation
 * manager. For kind 0, touches are handled only outside transitions, in editing mode and while not
 * attached.
 */
package app.dalvanix;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.assist.PinAnimationManager;
import app.observer.ScenarioStateRecorder;

import com.xiaomi.subscreencenter.MainPanel;

import gesture.GestureHandler;

/**
 * Touch listener that detects tap gestures on the assistant content view.
 */
public final class TapTouchListener extends GestureHandler {
    /**
     * Also fixes the owner's type, so the owner must match the kind or the casts fail.
     */
    public final int kind;
    public final Object owner;
    public final int touchSlop;
    /**
     * False from a down until an up, a move past the slop or a state change to 2 resets it.
     */
    public boolean idle = true;

    public TapTouchListener(Object obj, Context context, int i) {
        this.kind = i;
        this.owner = obj;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Cancels the pending tap when the gesture state changes to 2.
     */
    @Override
    public final void onStateChanged(int i, int i2) {
        if (i2 == 2) {
            this.idle = true;
        }
    }

    /**
     * Reports a tap when the pointer goes up without moving beyond the touch slop.
     */
    @Override
    public final void onTouch(MotionEvent motionEvent) {
        float x = motionEvent.getRawX();
        float y = motionEvent.getRawY();
        int actionMasked = motionEvent.getActionMasked();
        Object obj = this.owner;
        if (actionMasked == 0) {
            // A new down re-arms the listener even if an earlier gesture never ended.
            this.idle = false;
        } else if (!this.idle) {
            if (actionMasked != 2) {
                // Only an up acts. A cancel (3) or pointer down (5) leaves the flag as it is.
                if (actionMasked == 1) {
                    setState(1);
                    this.idle = true;
                    switch (this.kind) {
                        case 0:
                            ScenarioStateRecorder.INSTANCE.recordScenarioState(1033L, true);
                            MainPanel mainPanel = (MainPanel) obj;
                            mainPanel.onPanelTap();
                            int i = MainPanel.DEFAULT_INDEX;
                            mainPanel.enqueuePauseOp(false);
                            return;
                        default:
                            ((PinAnimationManager) obj).hidePin(true);
                            return;
                    }
                }
            } else if (Math.abs(this.downRawX - x) > this.touchSlop || Math.abs(this.downRawY - y) > this.touchSlop) {
                this.idle = true;
            }
        }
    }

    @Override
    public boolean shouldHandle(MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                MainPanel mainPanel = (MainPanel) this.owner;
                return !mainPanel.isInTransition() && mainPanel.editingMode && !mainPanel.attached;
            default:
                return super.shouldHandle(motionEvent);
        }
    }
}
