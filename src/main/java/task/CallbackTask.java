package task;

import app.actionsheet.AlertController;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.ByteBuffer;

/**
 * Kind 1 runs when the action sheet's root view sees a configuration change: the sheet is laid out
 * again. Kind 7 rewinds a ByteBuffer to its start before each read.
 */
public final class CallbackTask implements Runnable, DataRewinder<Object> {
    public final int kind;
    public final Object target;

    public CallbackTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            ((AlertController) target).refreshLayout();
        }
    }

    @Override
    public final Object rewindAndGet() {
        ByteBuffer buffer = (ByteBuffer) target;
        buffer.position(0);
        return buffer;
    }

    @Override
    public final void cleanup() {
    }
}
