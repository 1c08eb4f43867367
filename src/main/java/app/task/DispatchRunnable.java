package app.task;

import java.util.ArrayList;
import java.util.function.Consumer;

import app.device.ScreenStateListener;

/**
 * Main-thread step of the screen-state hook (kind 4): tells every screen state listener of the
 * device config which display is turning off.
 */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final int value;
    public final int kind;

    public DispatchRunnable(Object target, int value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                ScreenStateListener listener = (ScreenStateListener) this.target;
                for (Object callback : new ArrayList<Object>(listener.config.screenStateListeners)) {
                    ((Consumer<Integer>) callback).accept(this.value);
                }
                return;
        }
    }
}
