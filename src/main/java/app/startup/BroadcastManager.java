/*
 * Process-wide holder for two NetworkReceiver instances, a copy-on-write list of registered sinks,
 * two feature flags and a background handler that processes their messages. getInstance creates
 * the single instance lazily, using double-checked locking on the volatile field. The constructor
 * starts a dedicated HandlerThread and binds a kind 0 TaskHandler to its looper, and that handler
 * reads these fields.
 */
package app.startup;

import android.os.HandlerThread;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BroadcastManager {
    public static volatile BroadcastManager instance;
    public static volatile boolean initialized;
    public static volatile boolean started;
    /** Whether the screen receiver is registered (set by the SDK's start-up task). */
    public static volatile boolean mCtaRegistered;

    public Object screenReceiver;
    public Object netReceiver;
    public Object receivers;
    public Object handler;

    public boolean netEnabled;
    public boolean uploadEnabled;
    /**
     * Starts false, so the kind 0 handler skips the first network message it receives.
     */
    public Object netPending;

    public BroadcastManager() {
        this.netPending = new AtomicBoolean(false);
        this.receivers = new CopyOnWriteArrayList<>();
        this.netEnabled = false;
        this.uploadEnabled = false;
        screenReceiver = new NetworkReceiver(this, 0);
        netReceiver = new NetworkReceiver(this, 1);
        try {
            HandlerThread thread = new HandlerThread("onetrack_broadcast_manager");
            thread.start();
            // If the thread cannot be created or started, the failure is swallowed and handler
            // stays null.
            this.handler = new TaskHandler(this, thread.getLooper(), 0);
        } catch (Throwable ignored) {
        }
    }

    public static BroadcastManager getInstance() {
        if (instance == null) {
            synchronized (BroadcastManager.class) {
                if (instance == null) {
                    instance = new BroadcastManager();
                }
            }
        }
        return instance;
    }

    /**
     * Leaves every field at its default, so this instance has no receivers, list or handler.
     */
    public BroadcastManager(int i) {
    }

}
