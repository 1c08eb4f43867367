/*
 * Builds one shared upload queue when the class loads, driven by an UploadHandler on a dedicated
 * looper thread with a 10000 ms interval and a running flag that starts false.
 */
package app.receiver;

import app.tracking.CallbackTask;

import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class UploadWorker {
    public static final CallbackTask uploadQueue;

    static {
        CallbackTask queue = new CallbackTask(10, false);
        HandlerThread h = new HandlerThread("onetrack_uploader_worker");
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        h.start();
        UploadHandler handler = new UploadHandler(h.getLooper());
        handler.intervalMs = 10000;
        handler.running = new AtomicBoolean(false);
        queue.handler = handler;
        uploadQueue = queue;
    }
}
