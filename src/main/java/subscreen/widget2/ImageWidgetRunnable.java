/*
 * Runs one of two actions on an ImageWidget, chosen by kind. 0 records a pin deletion and removes
 * the pin, and any other value marks the widget not ready.
 */
package subscreen.widget2;

import app.assist.PinManagerHolder;
import app.observer.ScenarioHolder;

public final class ImageWidgetRunnable implements Runnable {
    public final int kind;

    public final ImageWidget widget;

    public ImageWidgetRunnable(ImageWidget widget, int kind) {
        this.kind = kind;
        this.widget = widget;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ScenarioHolder.recognizer.trackPinDelete();
                PinManagerHolder.manager.removePin(widget);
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
