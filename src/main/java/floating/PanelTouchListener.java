package floating;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches around the panel: kind 0 (the dim layer) closes the panel on a tap and keeps the touch
 * from what lies below; kind 1 (the anchor) feeds the switcher's gesture detector.
 */
public final class PanelTouchListener implements View.OnTouchListener {
    public final FloatingSwitcher switcher;
    public final int kind;

    public PanelTouchListener(FloatingSwitcher switcher, int kind) {
        this.switcher = switcher;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0:
                if (event.getActionMasked() == MotionEvent.ACTION_UP && !switcher.animating) {
                    switcher.finishWithTransition();
                }
                return true;
            default:
                return switcher.gestureDetector != null && switcher.gestureDetector.onTouchEvent(event);
        }
    }
}
