/*
 * Arbitrates touch events among registered GestureHandlers. On ACTION_DOWN it rebuilds the active
 * list from the handlers whose shouldHandle accepts the event. Each event then goes to the active
 * handlers in order, skipping those in state 2, until one reaches state 1. That winner pushes
 * every other active handler into state 2. On up or cancel, each active handler is passed through
 * ActionConsumer(6).
 */
package gesture;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

import app.dalvanix.ActionConsumer;

public final class GestureDispatcher {
    public final ArrayList<GestureHandler> handlers = new ArrayList<>();
    public final ArrayList<GestureHandler> activeHandlers = new ArrayList<>();

    public final boolean dispatchTouch(MotionEvent event) {
        GestureHandler winner = null;
        ArrayList<GestureHandler> active = this.activeHandlers;
        // 0 is ACTION_DOWN, and this is the only place the active set is chosen; it is kept for
        // the rest of the gesture.
        if (event.getActionMasked() == 0) {
            active.clear();
            // The peeks run before the filter, so every registered handler gets the
            // ActionConsumer(6) step and its down coordinates recorded, even handlers the filter
            // then drops.
            Collection<GestureHandler> filtered = (Collection<GestureHandler>) this.handlers.stream()
                    .peek(new ActionConsumer(6))
                    .peek(new MotionEventConsumer(event, 0))
                    .filter(new MotionEventFilter(event, 0))
                    .collect(Collectors.toList());
            active.addAll(filtered);
        }

        int i = 0;
        int size = active.size();
        while (true) {
            if (i >= size) {
                break;
            }
            GestureHandler candidate = active.get(i);
            if (candidate.state == 2) {
                i++;
                continue;
            }
            candidate.onTouch(event);
            // The first handler to reach state 1 wins, and the handlers after it do not see this
            // event.
            if (candidate.state == 1) {
                winner = candidate;
                break;
            }
            i++;
        }

        boolean consumed = false;
        // Once a winner exists the others sit in state 2, so later events go straight to the
        // winner and return true while it stays in state 1.
        if (winner != null) {
            consumed = true;
            for (GestureHandler h : active) {
                if (h == winner) {
                    continue;
                }
                if (h.state == 2) {
                    continue;
                }
                h.setState(2);
            }
        }

        int masked = event.getActionMasked();
        // 1 is ACTION_UP and 3 is ACTION_CANCEL.
        if (masked == 1 || masked == 3) {
            active.forEach(new ActionConsumer(6));
        }

        return consumed;
    }

    public final void addHandler(GestureHandler handler) {
        // Duplicates are ignored, so a handler receives each event at most once.
        if (this.handlers.contains(handler)) {
            return;
        }
        this.handlers.add(handler);
    }
}
