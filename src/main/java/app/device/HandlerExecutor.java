/*
 * Adapts an Android Handler to java.util.concurrent.Executor, so that tasks submitted through the
 * Executor interface run on the handler's looper thread.
 */
package app.device;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {

    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable command) {
        // Handler.post returns false once the looper is quitting; the task is then rejected rather
        // than silently dropped.
        if (!this.handler.post(command)) {
            throw new RejectedExecutionException(handler + " is shutting down");
        }
    }
}
