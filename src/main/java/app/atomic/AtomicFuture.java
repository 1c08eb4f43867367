package app.atomic;

import app.view.util.ViewUtils;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * State of a future that is resolved once: its value, its listeners and the stack of threads
 * waiting for it. HELPER_ updates them atomically: with field updaters where the runtime allows
 * them, else by locking on the future.
 */
public class AtomicFuture {
    public static final ViewUtils HELPER_;

    static {
        ViewUtils helper;
        try {
            helper = new FieldUpdaterHelper(
                    AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Thread.class, "thread"),
                    AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Waiter.class, "next"),
                    AtomicReferenceFieldUpdater.newUpdater(AtomicFuture.class, Waiter.class, "waiters"),
                    AtomicReferenceFieldUpdater.newUpdater(AtomicFuture.class, FutureListener.class, "listeners"),
                    AtomicReferenceFieldUpdater.newUpdater(AtomicFuture.class, Object.class, "value"));
        } catch (Throwable t) {
            helper = new SynchronizedHelper();
        }
        HELPER_ = helper;
    }

    public volatile Object value;
    public volatile FutureListener listeners;
    public volatile Waiter waiters;
}
