/*
 * Forwards every touch on an edge view to the owner's touch helper, passing 0 for mode 0 and 1 for
 * any other mode, and returns false so the event stays unconsumed and the view still receives it.
 */
package gesture;

import android.view.MotionEvent;
import android.view.View;

public final class EdgeTouchListener implements View.OnTouchListener {
    public final int mode;
    public final GestureManager owner;

    public EdgeTouchListener(GestureManager gestureManager, int i) {
        this.mode = i;
        this.owner = gestureManager;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                this.owner.touchHelper.onEdgeTouch(motionEvent, 0);
                return false;
            default:
                this.owner.touchHelper.onEdgeTouch(motionEvent, 1);
                return false;
        }
    }
}
