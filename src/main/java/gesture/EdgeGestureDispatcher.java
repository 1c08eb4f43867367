package gesture;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.actionsheet.DispatchRunnable;

import java.util.HashSet;

/**
 * Hands the touches of the edge gesture windows to the gesture handlers. On a down the first
 * handler that wants the touch becomes the active one and gets the rest of the stream; one that
 * has not decided (state 0) within the long-press timeout is cancelled and failed (state 2).
 */
public final class EdgeGestureDispatcher {
    public final HashSet<GestureHandler> handlers = new HashSet<>();
    public GestureHandler active;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DispatchRunnable timeout = new DispatchRunnable(this, 28);
    public MotionEvent lastEvent;

    /** source: 0 for the back window, 1 for the home window (the handlers test the position). */
    public final void onEdgeTouch(MotionEvent event, int source) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            this.handler.removeCallbacks(this.timeout);
            this.active = null;
            for (GestureHandler candidate : this.handlers) {
                candidate.setState(0);
                candidate.downRawX = event.getRawX();
                candidate.downRawY = event.getRawY();
                if (this.active == null && candidate.shouldHandle(event)) {
                    this.active = candidate;
                }
            }
            if (this.active != null) {
                this.handler.postDelayed(this.timeout, ViewConfiguration.getLongPressTimeout());
            }
        }
        GestureHandler current = this.active;
        if (current == null || current.state == 2) {
            return;
        }
        setLastEvent(event);
        current.onTouch(event);
        if (current.state == 1) {
            this.handler.removeCallbacks(this.timeout);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.handler.removeCallbacks(this.timeout);
            current.onReset();
            this.active = null;
        }
    }

    /** Ends the active handler's stream with a cancel (the position of its last touch). */
    public final void cancelActive() {
        GestureHandler current = this.active;
        if (current != null && this.lastEvent != null) {
            MotionEvent cancel = MotionEvent.obtain(this.lastEvent);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            current.onTouch(cancel);
            cancel.recycle();
        }
    }

    private void setLastEvent(MotionEvent event) {
        if (this.lastEvent != null) {
            this.lastEvent.recycle();
        }
        this.lastEvent = MotionEvent.obtain(event);
    }
}
