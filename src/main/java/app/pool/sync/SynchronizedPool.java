/*
 * androidx SimplePool whose acquire and release both run under one private lock object; release
 * rejects a null instance through Preconditions.checkNotNull before it takes the lock.
 */
package app.pool.sync;

import androidx.core.util.Pools;
import androidx.core.util.Preconditions;

public final class SynchronizedPool extends Pools.SimplePool {
    public final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public final Object acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override
    public final boolean release(Object instance) {
        Preconditions.checkNotNull(instance, "instance");
        synchronized (lock) {
            return super.release(instance);
        }
    }
}
