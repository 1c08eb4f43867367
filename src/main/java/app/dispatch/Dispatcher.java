package app.dispatch;

import app.device.BgThread;

/**
 * Runs work off the calling thread, on the shared background thread pool.
 */
public abstract class Dispatcher {

    public static void execute(Runnable runnable) {
        synchronized (BgThread.class) {
            BgThread.ensureStarted();
        }
        BgThread.threadPool.execute(runnable);
    }
}
