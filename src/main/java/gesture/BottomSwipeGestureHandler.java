/*
 * Recognizes a swipe that starts in a strip along the bottom edge and, on a fast upward fling,
 * runs the callback from the last entry of the owner's high-priority callback map. shouldHandle
 * captures that callback and its id under the owner's lock, so it must run before
 * onGesturePerformed, which uses them and then clears the callback.
 */
package gesture;

import android.content.Context;
import android.view.MotionEvent;

import java.util.Map;

import app.gesture.TouchGesture;
import app.observer.SceneType;

public final class BottomSwipeGestureHandler extends TouchGesture implements SwipeAcceptor {
    public final GestureManager owner;
    public Runnable pendingAction;
    public int pendingTaskId;
    /**
     * Top of the bottom trigger strip, fixed at construction; e.g. screenHeight 2000 and edgeWidth
     * 40 give 1960, so touches at rawY 1960 or greater qualify.
     */
    public final int triggerY;

    public BottomSwipeGestureHandler(GestureManager gestureManager, Context context) {
        super(context);
        this.owner = gestureManager;
        this.triggerY = gestureManager.screenHeight - gestureManager.edgeWidth;
    }

    @Override
    public final boolean accept(float dx, float dy) {
        float absX = Math.abs(dx);
        // Horizontal-dominant test: dx 30 with dy 10 passes since 30 > 20 and 30 > 8, while dx 6
        // fails the 8-pixel floor whatever dy is.
        return absX > Math.abs(dy) * 2.0f && absX > 8.0f;
    }

    @Override
    public final boolean shouldHandle(MotionEvent motionEvent) {
        if (motionEvent.getRawY() < this.triggerY) {
            return false;
        }
        synchronized (this.owner) {
            if (this.owner.highPriorityCallbacks.isEmpty()) {
                return false;
            }
            Map.Entry lastEntry = this.owner.highPriorityCallbacks.lastEntry();
            this.pendingTaskId = ((Integer) lastEntry.getKey()).intValue();
            this.pendingAction = (Runnable) lastEntry.getValue();
            return true;
        }
    }

    @Override
    public final int getOrientation() {
        return 2;
    }

    @Override
    public final boolean shouldBeginGesture(MotionEvent motionEvent) {
        return Math.abs(this.downY - motionEvent.getRawY()) > 20.0f;
    }

    @Override
    public final void onGesturePerformed(MotionEvent motionEvent, float velocityX, float velocityY) {
        // A fast upward fling runs the pending action
        if (velocityY < -500.0f) {
            if (this.pendingTaskId == 101) {
                this.owner.config.trackPushUp(SceneType.DIAL_EDIT);
            }
            this.pendingAction.run();
        }
        this.pendingAction = null;
    }
}
