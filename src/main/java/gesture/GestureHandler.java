/*
 * Base for handlers run by GestureDispatcher: state starts at 0, 1 makes a handler the winner, and
 * 2 makes the dispatcher skip it. setState fires onStateChanged(old, new) before storing the new
 * value, and only on a real change.
 */
package gesture;

import android.view.MotionEvent;

public abstract class GestureHandler {
    public int state = 0;
    public float downRawX;
    public float downRawY;

    public abstract void onTouch(MotionEvent event);

    public void onStateChanged(int from, int to) {
    }

    public void onReset() {
    }

    public boolean shouldHandle(MotionEvent event) {
        return true;
    }

    public final void setState(int state) {
        if (this.state == state) {
            return;
        }
        onStateChanged(this.state, state);
        this.state = state;
    }
}
