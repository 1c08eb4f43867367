package app.preference;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of card rows: moves the card foreground's ripple hotspot to the finger and
 * leaves the event to the row's own click handling.
 */
public final class CardTouchListener implements View.OnTouchListener {
    public final int kind;

    public CardTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Drawable foreground = view.getForeground();
        if (foreground != null && event.getActionMasked() != MotionEvent.ACTION_UP) {
            foreground.setHotspot(event.getX(), event.getY());
        }
        return false;
    }
}
