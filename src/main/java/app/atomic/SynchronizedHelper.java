package app.atomic;

import atomic.AtomicHelper;

/**
 * Fallback that gives each compare-and-set the same atomicity by locking on the cell, and compares
 * by reference identity.
 */
public final class SynchronizedHelper extends AtomicHelper {
    @Override
    public final boolean casListeners(Cell cell, Listener expect) {
        synchronized (cell) {
            Listener current = cell.listeners;
            if (current != expect) {
                return false;
            }
            // Same contract as the field-updater version: a successful swap always installs EMPTY.
            cell.listeners = Listener.EMPTY;
            return true;
        }
    }

    @Override
    public final boolean casValue(Cell cell, Object expect, Object update) {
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
    public final boolean casWaiters(Cell cell, Waiter expect, Waiter update) {
        synchronized (cell) {
            Waiter current = cell.waiters;
            if (current != expect) {
                return false;
            }
            cell.waiters = update;
            return true;
        }
    }

    /**
     * Plain volatile writes; no lock is needed because the node is not yet shared.
     */
    @Override
    public final void setNext(Waiter waiter, Waiter next) {
        waiter.next = next;
    }

    @Override
    public final void setThread(Waiter waiter, Thread thread) {
        waiter.thread = thread;
    }
}
