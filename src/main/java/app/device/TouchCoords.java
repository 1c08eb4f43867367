/*
 * Returns a touch event's screen-space coordinates in a per-thread two-element array that is
 * reused on every call. For move events it prefers the newest batched historical sample, shifted
 * by the event's raw-minus-local offset. The returned array is overwritten by the next call on the
 * same thread, so callers must copy values they keep.
 */
package app.device;

import android.view.MotionEvent;

public abstract class TouchCoords {

    public static final ThreadLocal cache = new ThreadLocal();

    public static float[] getRawCoords(MotionEvent event) {
        float[] tls = (float[]) TouchCoords.cache.get();
        if (tls == null) {
            tls = new float[2];
            TouchCoords.cache.set(tls);
        }

        float x, y;
        // For ACTION_MOVE use the latest historical sample when available
        if (event.getActionMasked() == 2) {
            int historySize = event.getHistorySize();
            if (historySize <= 0) {
                x = event.getRawX();
                y = event.getRawY();
            } else {
                // historySize-1 is the newest historical sample of pointer 0. Adding rawX minus
                // getX converts its window coordinate to the screen. Example: rawX 500, getX 100
                // and historical 90 give 490.
                x = event.getHistoricalX(0, historySize - 1) + (event.getRawX() - event.getX());
                y = event.getHistoricalY(0, historySize - 1) + (event.getRawY() - event.getY());
            }
        } else {
            x = event.getRawX();
            y = event.getRawY();
        }

        tls[0] = x;
        tls[1] = y;
        return tls;
    }
}
