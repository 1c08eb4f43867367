/*
 * Wraps a ThreadPoolExecutor behind the ExecutorService interface and forwards every overridden
 * call, including shutdown, awaitTermination and toString, to it unchanged, so queuing, thread
 * reuse and lifecycle all follow the wrapped pool. Callers holding the wrapper as an
 * ExecutorService cannot reach pool-specific methods such as setCorePoolSize, though the public
 * delegate field still exposes the pool.
 */
package executor;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DelegatingExecutorService implements ExecutorService {
    /**
     * Static and volatile, so all instances share one value and a write on one thread is visible
     * to reads on others.
     */
    public static volatile int counter;
    public final ThreadPoolExecutor delegate;
    /**
     * Ten seconds converted to milliseconds, 10000.
     */
    public static final long shutdownTimeoutMs = TimeUnit.SECONDS.toMillis(10L);

    @Override
    public final List invokeAll(Collection tasks) throws InterruptedException {
        return delegate.invokeAll(tasks);
    }

    @Override
    public final Object invokeAny(Collection tasks) throws InterruptedException, ExecutionException {
        return delegate.invokeAny(tasks);
    }

    @Override
    public final Future submit(Runnable runnable) {
        return delegate.submit(runnable);
    }

    @Override
    public final List invokeAll(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return delegate.invokeAll(tasks, timeout, unit);
    }

    @Override
    public final Object invokeAny(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return delegate.invokeAny(tasks, timeout, unit);
    }

    @Override
    public final Future submit(Runnable runnable, Object result) {
        return delegate.submit(runnable, result);
    }

    @Override
    public final Future submit(Callable callable) {
        return delegate.submit(callable);
    }

    /**
     * The pool is stored as given; with a null pool every forwarded call throws
     * NullPointerException.
     */
    public DelegatingExecutorService(ThreadPoolExecutor delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return delegate.awaitTermination(timeout, unit);
    }

    @Override
    public final void execute(Runnable runnable) {
        delegate.execute(runnable);
    }

    @Override
    public final boolean isShutdown() {
        return delegate.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override
    public final void shutdown() {
        delegate.shutdown();
    }

    @Override
    public final List shutdownNow() {
        // Returns the queued tasks that never started, as ThreadPoolExecutor reports them.
        return delegate.shutdownNow();
    }

    @Override
    public final String toString() {
        return delegate.toString();
    }
}
