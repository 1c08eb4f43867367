package app.ui2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tracking work (uploads, device registration, start-up tasks) one at a time off the main
 * thread, on a worker started at first use.
 */
public final class ExecutorUtils {
    public static ExecutorService executor;

    public static synchronized void execute(Runnable task) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(task);
    }
}
