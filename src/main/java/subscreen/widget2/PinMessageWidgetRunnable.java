/*
 * Runs one of two actions on a PinMessageWidget, chosen by kind. 0 removes the pin and then
 * records the deletion, and any other value marks the widget not ready.
 */
package subscreen.widget2;

import app.assist.PinManagerHolder;
import app.observer.ScenarioHolder;

public final class PinMessageWidgetRunnable implements Runnable {
    public final int kind;

    public final PinMessageWidget widget;

    public PinMessageWidgetRunnable(PinMessageWidget widget, int kind) {
        this.kind = kind;
        this.widget = widget;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PinManagerHolder.manager.removePin(widget);
                ScenarioHolder.recognizer.trackPinDelete();
                return;
            }

            default: {
                // Clearing ready makes canSwipe return false before accessibility is refreshed.
                widget.ready = false;
                widget.updateAccessibility();
                return;
            }
        }
    }
}
