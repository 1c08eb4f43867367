/*
 * Tracks which list row the finger is on and sets that row's pressed state directly, for an
 * ActivePopup list (mode 0) or a PopupContentHelper list (any other mode). On a down event it
 * moves the pressed state to the touched row. On up, cancel or pointer-up it forgets the row and
 * posts a delayed reset of every child. It always returns false so the list still handles the
 * touch.
 */
package app.ui.popup;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.popup2.PopupContentHelper;

public final class PressTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object owner;
    /**
     * Index among the list's visible children, not an adapter position, of the row last marked
     * pressed; -1 means none.
     */
    public int pressedPosition;

    public PressTouchListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.pressedPosition = -1;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        
        if (this.mode != 0) {
            PopupContentHelper helper = (PopupContentHelper) this.owner;
            int pos = helper.listView.pointToPosition(x, y);
            int action = event.getAction();
            
            // Only ACTION_DOWN (0) marks a row. Moves are ignored, and a down outside any row
            // (pointToPosition gives -1) changes nothing.
            if (action != 0) {
                // 1, 3 and 6 are ACTION_UP, ACTION_CANCEL and ACTION_POINTER_UP. The reset waits
                // the platform's pressed-state duration so the highlight stays visible briefly.
                if (action == 1 || action == 3 || action == 6) {
                    this.pressedPosition = -1;
                    // The runnable clears the children of v, the view this listener was called
                    // for, and logs under the tag used for mode 1.
                    helper.listView.postDelayed(new PressResetRunnable(v, 1), 
                        ViewConfiguration.getPressedStateDuration());
                }
            } else if (pos != -1) {
                // Turns the adapter position into a visible child index. Example: position 12 with
                // first visible position 10 is child 2.
                int firstItem = pos - helper.listView.getFirstVisiblePosition();
                
                // A repeated down on the same row leaves the state as it is. Otherwise the
                // previous row is unpressed first, and it is skipped if that child index no longer
                // exists.
                if (firstItem != this.pressedPosition) {
                    if (this.pressedPosition != -1) {
                        View lastView = helper.listView.getChildAt(this.pressedPosition);
                        if (lastView != null) {
                            lastView.setPressed(false);
                        }
                    }
                    helper.listView.getChildAt(firstItem).setPressed(true);
                    this.pressedPosition = firstItem;
                }
            }
        } else {
            ActivePopup popup = (ActivePopup) this.owner;
            int pos = popup.listView.pointToPosition(x, y);
            int action = event.getAction();
            
            if (action != 0) {
                if (action == 1 || action == 3 || action == 6) {
                    this.pressedPosition = -1;
                    popup.listView.postDelayed(new PressResetRunnable(v, 0), 
                        ViewConfiguration.getPressedStateDuration());
                }
            } else if (pos != -1) {
                // Same conversion and press handling as the other mode, against the ActivePopup's
                // list.
                int firstItem = pos - popup.listView.getFirstVisiblePosition();
                
                if (firstItem != this.pressedPosition) {
                    if (this.pressedPosition != -1) {
                        View lastView = popup.listView.getChildAt(this.pressedPosition);
                        if (lastView != null) {
                            lastView.setPressed(false);
                        }
                    }
                    popup.listView.getChildAt(firstItem).setPressed(true);
                    this.pressedPosition = firstItem;
                }
            }
        }
        
        return false;
    }
}
