package app.task;

import android.graphics.Bitmap;

import java.util.HashSet;

import app.assist.PinAnimationTask;
import app.assist.PinManager;
import app.sync.AonCallbackStub;
import app.sync.AonController;
import app.sync.SettingsConsumer;
import app.widget2.WidgetEntry;

/**
 * A posted step, picked by kind. Kind 1 hands an AON service callback (code and values) to every
 * registered widget listener. Kind 2 adds a text pin with its notify id. Kind 3 runs a pin action
 * for a pin id: "prepare" prepares the pin window, any other action hides the pin if it is the one
 * shown.
 */
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    public final int value;
    public final int kind;

    public ActionRunnable(Object target, Object argument, int value, int kind) {
        this.target = target;
        this.argument = argument;
        this.value = value;
        this.kind = kind;
    }

    public ActionRunnable(Object target, int value, Object argument, int kind) {
        this(target, argument, value, kind);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                AonController controller = ((AonCallbackStub) this.target).controller;
                HashSet listeners;
                // The listeners are copied under the lock and called outside it.
                synchronized (controller.lock) {
                    listeners = new HashSet(controller.listeners);
                }
                listeners.forEach(new SettingsConsumer(this.value, (int[]) this.argument));
                return;
            }
            case 2:
                ((PinManager) this.target).addPinInternal((WidgetEntry) this.argument, this.value, (Bitmap) null);
                return;
            default:
                new PinAnimationTask((PinManager) this.target, this.value, "prepare".equals(this.argument) ? 1 : 0).run();
                return;
        }
    }
}
