/*
 * Predicate used by GestureDispatcher to keep only the handlers whose shouldHandle accepts the
 * down event; kind is stored but has no effect on the test.
 */
package gesture;

import android.view.MotionEvent;

import java.util.function.Predicate;

public final class MotionEventFilter implements Predicate {
    public final int kind;
    public final MotionEvent event;

    public MotionEventFilter(MotionEvent event, int kind) {
        this.kind = kind;
        this.event = event;
    }

    @Override
    public final boolean test(Object target) {
        GestureHandler handler = (GestureHandler) target;
        MotionEvent event = this.event;
        return handler.shouldHandle(event);
    }
}
