/*
 * Wraps a FrameSync post or removal of one Choreographer frame callback as a Runnable, so the call
 * happens whenever that Runnable is run.
 */
package miuix.mgl2.android;

import android.view.Choreographer;

public final class FrameCallbackRunnable implements Runnable {
    public final Choreographer.FrameCallback callback;
    public final int kind; // 0:FrameSync.postFrameCallback, otherwise:FrameSync.removeFrameCallback

    public FrameCallbackRunnable(Choreographer.FrameCallback frameCallback, int kind) {
        this.kind = kind;
        this.callback = frameCallback;
    }

    @Override
    public final void run() {
        // Only 0 posts the callback, and every other kind removes it.
        if (this.kind != 0) {
            FrameSync.removeFrameCallback(this.callback);
        } else {
            FrameSync.postFrameCallback(this.callback);
        }
    }
}
