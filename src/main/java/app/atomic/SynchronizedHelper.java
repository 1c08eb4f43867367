/*
 * Provides the same five operations as the updater-based helper by holding the AtomicFuture's
 * monitor around each read, reference comparison and write, so compare-and-set calls on one cell
 * never interleave.
 */
package app.atomic;

import app.view.util.ViewUtils;

public final class SynchronizedHelper extends ViewUtils {
    @Override
    public final boolean handleTouchEvent(AtomicFuture cell, FutureListener expect) {
        // Compares by reference, as the updater version does, and on a match replaces listeners
        // with FutureListener.EMPTY.
        synchronized (cell) {
            FutureListener current = cell.listeners;
            if (current != expect) {
                return false;
            }
            cell.listeners = FutureListener.EMPTY;
            return true;
        }
    }

    @Override
    public final boolean handleCallEvent(AtomicFuture cell, Object expect, Object update) {
        synchronized (cell) {
            Object current = cell.value;
            if (current != expect) {
                return false;
            }
            cell.value = update;
            return true;
        }
    }

    @Override
    public final boolean compareValues(AtomicFuture cell, Waiter expect, Waiter update) {
        synchronized (cell) {
            Waiter current = cell.waiters;
            if (current != expect) {
                return false;
            }
            cell.waiters = update;
            return true;
        }
    }

    @Override
    public final void replaceValue(Waiter waiter, Waiter next) {
        // A single store needs no lock here because Waiter.next and Waiter.thread are volatile.
        waiter.next = next;
    }

    @Override
    public final void onOwnerChanged(Waiter waiter, Thread thread) {
        waiter.thread = thread;
    }
}
