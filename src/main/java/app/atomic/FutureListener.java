package app.atomic;

/**
 * A listener entry of an {@link AtomicFuture}. EMPTY marks a list that has already been taken.
 */
public final class FutureListener {
    public static final FutureListener EMPTY = new FutureListener();
}
