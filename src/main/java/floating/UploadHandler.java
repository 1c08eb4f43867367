/*
 * Lets a downward fling on the panel's anchor close the panel, unless a transition is already
 * running.
 */
package floating;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener of the panel's anchor: a downward fling closes a swipeable panel.
 */
public final class UploadHandler extends GestureDetector.SimpleOnGestureListener {
    public final FloatingSwitcher switcher;

    public UploadHandler(FloatingSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down keeps the gesture detector delivering the stream, so onFling can fire.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A positive velocityY means downward; it must exceed the horizontal speed, so (200, 900)
        // closes the panel while (900, 200) does not.
        if (velocityY > Math.abs(velocityX) && switcher.isSwipeable() && !switcher.animating) {
            switcher.finishWithTransition();
            return true;
        }
        return false;
    }
}
