/*
 * Creates worker threads for an executor: newThread wraps each task in a kind 0 DelayedRunnable
 * that reads this factory's strictMode and policy when it runs, hands it to a new
 * NamedWorkerThread, and names that thread from the prefix and a shared counter.
 */
package executor;

import com.bumptech.glide.load.engine.executor.GlideExecutor.UncaughtThrowableStrategy;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final String namePrefix;
    public final UncaughtThrowableStrategy policy;
    public final ThreadNamingConfig spec;
    public final boolean strictMode;
    public final AtomicInteger threadCount = new AtomicInteger();

    public NamedThreadFactory(ThreadNamingConfig spec, String namePrefix, boolean strictMode) {
        // The policy is always UncaughtThrowableStrategy.DEFAULT and is not a constructor argument.
        UncaughtThrowableStrategy executorPolicy = UncaughtThrowableStrategy.DEFAULT;
        this.spec = spec;
        this.namePrefix = namePrefix;
        this.policy = executorPolicy;
        this.strictMode = strictMode;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // the wrapper applies the strict mode policy and logs what the task throws
        DelayedRunnable delayedRunnable = new DelayedRunnable(this, 0, runnable);
        // spec is only dereferenced here, so a null spec makes newThread throw
        // NullPointerException.
        this.spec.getClass();
        Thread worker = new NamedWorkerThread(delayedRunnable);
        // getAndIncrement keeps numbers unique under concurrent calls: with prefix source the
        // first threads are glide-source-thread-0, then glide-source-thread-1.
        int threadNumber = this.threadCount.getAndIncrement();
        worker.setName("glide-" + this.namePrefix + "-thread-" + threadNumber);
        return worker;
    }
}
