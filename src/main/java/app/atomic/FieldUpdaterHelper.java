/*
 * Implements five ViewUtils operations with one AtomicReferenceFieldUpdater per field:
 * compare-and-set on an AtomicFuture's listeners, value and waiters, and ordered lazy stores to a
 * Waiter's next and thread. The Waiter constructor records its thread through onOwnerChanged on
 * AtomicFuture.HELPER_.
 */
package app.atomic;

import app.view.util.ViewUtils;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class FieldUpdaterHelper extends ViewUtils {
    public final AtomicReferenceFieldUpdater listenersUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;
    public final AtomicReferenceFieldUpdater waitersUpdater;

    /**
     * Arguments arrive in the order thread, next, waiters, listeners, value, not the field order,
     * and each must target its matching field.
     */
    public FieldUpdaterHelper(AtomicReferenceFieldUpdater atomicReferenceFieldUpdater, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater3, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater4, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater5) {
        this.threadUpdater = atomicReferenceFieldUpdater;
        this.nextUpdater = atomicReferenceFieldUpdater2;
        this.waitersUpdater = atomicReferenceFieldUpdater3;
        this.listenersUpdater = atomicReferenceFieldUpdater4;
        this.valueUpdater = atomicReferenceFieldUpdater5;
    }

    @Override
    public final boolean handleTouchEvent(AtomicFuture cell, FutureListener expect) {
        // Succeeds only if listeners is still the same reference as expect, then swaps in
        // FutureListener.EMPTY; false means another thread changed it first.
        return listenersUpdater.compareAndSet(cell, expect, FutureListener.EMPTY);
    }

    @Override
    public final boolean handleCallEvent(AtomicFuture cell, Object obj, Object obj2) {
        return valueUpdater.compareAndSet(cell, obj, obj2);
    }

    @Override
    public final boolean compareValues(AtomicFuture cell, Waiter waiter, Waiter waiter2) {
        return waitersUpdater.compareAndSet(cell, waiter, waiter2);
    }

    @Override
    public final void replaceValue(Waiter waiter, Waiter next) {
        // lazySet is an ordered store that other threads may see later than they would see a
        // volatile write.
        nextUpdater.lazySet(waiter, next);
    }

    @Override
    public final void onOwnerChanged(Waiter waiter, Thread thread) {
        threadUpdater.lazySet(waiter, thread);
    }
}
