package app.atomic;

/**
 * Node in a cell's stack of waiting threads, linked through next.
 */
public final class Waiter {
    public static final Waiter SENTINEL = new Waiter(0);

    /**
     * Records the constructing thread so it can be found and unparked later.
     */
    public Waiter() {
        AtomicFuture.HELPER_.onOwnerChanged(this, Thread.currentThread());
    }

    // Creates a waiter without recording the current thread.
    public Waiter(int ignored) {
    }

    public volatile Waiter next;
    public volatile Thread thread;
}
