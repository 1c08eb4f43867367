/*
 * Stream consumer bound to one MotionEvent, with behaviour chosen by kind. Kind 0 stores the
 * event's raw coordinates as a GestureHandler's down position, which GestureDispatcher does on
 * each ACTION_DOWN. Any other kind calls the target's requestRedirect(MotionEvent) through
 * reflection.
 */
package gesture;

import android.view.MotionEvent;

import java.util.function.Consumer;

import app.device.ReflectUtils2;

public final class MotionEventConsumer
        implements Consumer {
    public final int kind;
    public final MotionEvent event;

    public MotionEventConsumer(MotionEvent event, int kind) {
        this.kind = kind;
        this.event = event;
    }

    @Override
    public final void accept(Object target) {
        int kind = this.kind;
        if (kind != 0) {
            ReflectUtils2.invokeVoidMethod(target, "requestRedirect", new Class[]{MotionEvent.class},
                    new Object[]{this.event});
        } else {
            // Kind 0 casts the target, so each target must be a GestureHandler.
            GestureHandler handler = (GestureHandler) target;
            MotionEvent event = this.event;
            handler.downRawX = event.getRawX();
            handler.downRawY = event.getRawY();
        }
    }
}
