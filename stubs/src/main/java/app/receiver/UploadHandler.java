// Stand-in for the analytics SDK's uploader thread handler (message = priority of the events to
// upload). This host has no upload service: a message is only logged; events stay local.
package app.receiver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

public final class UploadHandler extends Handler {
    public int intervalMs;
    public AtomicBoolean running;

    public UploadHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        com.bumptech.glide.d_2.e("UploaderEngine", "upload of priority " + msg.what + " skipped: events stay local");
    }
}
