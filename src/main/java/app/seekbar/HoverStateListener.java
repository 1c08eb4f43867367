/*
 * Mirrors hover enter (9) and exit (10) events into the view's hovered state. Both mode branches
 * behave the same way. Returning false leaves the event unconsumed, so the view's own hover
 * handling still runs.
 */
package app.seekbar;

import android.view.MotionEvent;
import android.view.View;

public final class HoverStateListener implements android.view.View.OnHoverListener {
    public final int mode;

    public HoverStateListener(int i) {
        this.mode = i;
    }

    @Override // android.view.View.OnHoverListener
    public final boolean onHover(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                if (motionEvent.getAction() == 9) {
                    view.setHovered(true);
                } else if (motionEvent.getAction() == 10) {
                    view.setHovered(false);
                }
                return false;
            default:
                if (motionEvent.getAction() == 9) {
                    view.setHovered(true);
                } else if (motionEvent.getAction() == 10) {
                    view.setHovered(false);
                }
                return false;
        }
    }
}
