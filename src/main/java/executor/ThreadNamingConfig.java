package executor;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the plain worker threads that {@link NamedThreadFactory} names.
 */
public final class ThreadNamingConfig implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new NamedWorkerThread(runnable);
    }
}
