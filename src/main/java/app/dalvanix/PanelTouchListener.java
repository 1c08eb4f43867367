/*
 * Touch listener whose kind picks both the target and the behaviour. Kind 0 dismisses the panel
 * selection of a MainPanelSwipeController. Any other kind times tap-ups for an ActivityListener.
 */
package app.dalvanix;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.activity.ActivityListener;
import com.xiaomi.subscreencenter.MainPanel;

public final class PanelTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public PanelTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                MainPanelSwipeController swipeController = (MainPanelSwipeController) target;
                if (motionEvent.getActionMasked() == 0) {
                    swipeController.panel.animateOutSelection();
                }
                // Consumes every event, so touches on the preview go no further.
                return true;
            default:
                ActivityListener yetAnotherActivityListener = (ActivityListener) target;
                // Action 1 is ACTION_UP. rapidTap is cleared before onTapUp unless the previous up
                // came 0 to 300 ms earlier, then set to true for the next tap. With lastTapTime
                // 1000, an up at 1200 keeps rapidTap's value, while an up at 1400 clears it. A
                // negative gap also counts as outside the window.
                if (motionEvent.getAction() == 1) {
                    long uptimeMillis = SystemClock.uptimeMillis() - yetAnotherActivityListener.lastTapTime;
                    boolean withinInterval = false;
                    if (uptimeMillis >= 0 && uptimeMillis <= 300) {
                        withinInterval = true;
                    }
                    if (!withinInterval) {
                        yetAnotherActivityListener.rapidTap = false;
                    }
                    yetAnotherActivityListener.onTapUp();
                    yetAnotherActivityListener.rapidTap = true;
                    yetAnotherActivityListener.lastTapTime = SystemClock.uptimeMillis();
                }
                // Returns false so the view's other touch handling still sees the event.
                return false;
        }
    }
}
