/*
 * Describes a gesture operation by its touch region; DEFAULT holds the static defaultTouchRegion
 * itself, so changes to that rect show in DEFAULT.
 */
package gesture;

import android.graphics.RectF;

public final class GestureOperation {
    public static float defaultScale;
    public static final RectF defaultTouchRegion = new RectF();
    public static final GestureOperation DEFAULT;
    public RectF touchRegion;

    static {
        GestureOperation gestureOperation = new GestureOperation();
        gestureOperation.touchRegion = defaultTouchRegion;
        DEFAULT = gestureOperation;
    }

    @Override
    public final String toString() {
        // Pointer count and swipe direction are fixed text, not fields.
        return "GestureOperation{mTouchRegion=" + touchRegion + ", mPointerNum=1, mSwipeDirection=1}";
    }
}
