/*
 * Lazily creates one process-wide background HandlerThread, plus a Handler, an Executor over that
 * handler, and a two-thread pool. Callers reach them through the getters, which lock on the class
 * and start everything on first use. The public static fields stay null until a getter has run
 * once.
 */
package app.device;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BgThread extends HandlerThread {

    public static BgThread instance;
    public static Handler handler;
    public static HandlerExecutor executor;
    public static ExecutorService threadPool;

    /**
     * Not synchronized itself; it relies on the caller holding the BgThread class lock, as both
     * getters do, so only one thread is created.
     */
    public static void ensureStarted() {
        if (instance == null) {
            // Priority 10 is Process.THREAD_PRIORITY_BACKGROUND.
            instance = new BgThread("sub-screen.bg", 10);
            instance.start();
            // The looper exists only after start(), so the handler must be built after the thread
            // starts.
            handler = new Handler(instance.getLooper());
            executor = new HandlerExecutor(handler);
            threadPool = Executors.newFixedThreadPool(2);
        }
    }

    public static HandlerExecutor getExecutor() {
        synchronized (BgThread.class) {
            ensureStarted();
            return executor;
        }
    }

    public static Handler getHandler() {
        synchronized (BgThread.class) {
            ensureStarted();
            return handler;
        }
    }

    public BgThread(String name, int priority) {
        super(name, priority);
    }
}
