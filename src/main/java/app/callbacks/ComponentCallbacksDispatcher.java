/*
 * Receives component callbacks in one of two modes that the constructor fixes. Mode 0 keeps an
 * ArrayList of ComponentCallbacks and forwards configuration and low-memory notices to a copy of
 * that list through a consumer. Mode 1 wraps a DialogRootView and, on a configuration change,
 * updates the view and schedules a relayout.
 */
package app.callbacks;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import app.switchui.ActionTask;

import function.PriorityKeyFunction;

import java.util.ArrayList;

import miuix.appcompat.internal.widget.DialogRootView;

public final class ComponentCallbacksDispatcher implements ComponentCallbacks {
    public final int kind;
    public Object callbacks;

    public ComponentCallbacksDispatcher() {
        this.kind = 0;
    }

    public ComponentCallbacksDispatcher(DialogRootView rootView) {
        this.kind = 1;
        this.callbacks = rootView;
    }

    private final void reset() {
    }

    /**
     * A null or empty list returns before anything is allocated; callbacks that add or remove
     * themselves during the loop change the list but not this run's snapshot, and the change shows
     * on the next dispatch.
     */
    public void dispatch(PriorityKeyFunction consumer) {
        int size;
        ComponentCallbacks[] snapshot;
        // Copy the registered callbacks under the lock, notify them outside of it.
        synchronized (this) {
            ArrayList list = (ArrayList) this.callbacks;
            if (list == null || list.isEmpty()) {
                return;
            }
            size = list.size();
            snapshot = new ComponentCallbacks[size];
            list.toArray(snapshot);
        }

        for (int i = 0; i < size; ++i) {
            consumer.accept(snapshot[i]);
        }
    }

    public final void onConfigurationChanged(Configuration configuration) {
        switch (this.kind) {
            case 0:
                this.dispatch(new ConfigurationConsumer(configuration));
                break;
            default:
                DialogRootView rootView = (DialogRootView) this.callbacks;
                rootView.a = true;
                rootView.onConfigurationChanged(configuration);
                Handler handler = rootView.getHandler();
                if (handler != null) {
                    // On the view's own looper with flag b set, layout is requested at once;
                    // otherwise the work is posted to the view's queue. With no handler there is
                    // nothing to post to, so only the configuration is applied.
                    if (rootView.b && Looper.myLooper() == handler.getLooper()) {
                        rootView.requestLayout();
                    } else {
                        ActionTask task = new ActionTask(this, 2);
                        rootView.post(task);
                    }
                }
        }
    }

    public final void onLowMemory() {
        switch (this.kind) {
            case 0:
                this.dispatch(new LowMemoryConsumer());
            default:
        }
    }
}
