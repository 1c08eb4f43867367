package executor;

import android.os.Process;

/**
 * A worker thread of the image executors: it runs at background priority, one step more favourable.
 */
public final class NamedWorkerThread extends Thread {
    public NamedWorkerThread(Runnable runnable) {
        super(runnable);
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE);
        super.run();
    }
}
