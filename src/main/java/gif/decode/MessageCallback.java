package gif.decode;

import android.os.Handler;
import android.os.Message;

import app.receiver.HapticTarget;

/**
 * Mode 0 dispatches frame messages to an UploadHandler owner. Any other mode treats the owner as a
 * HapticTarget.
 */
public final class MessageCallback
  implements Handler.Callback {

    /**
     * Object the messages are handled for.
     */
    public final Object owner;

    /**
     * Selects how messages are handled.
     */
    public final int mode;

    public MessageCallback(Object owner, int callbackType) {
        this.mode = callbackType;
        this.owner = owner;
    }

    @Override()
    public final boolean handleMessage(Message msg) {
                switch (mode) {
            case 0: {
                                // what 1 delivers a ready frame and counts as handled. what 2
                                // passes the target to the request manager but still returns
                                // false, as do all other codes.
                                if (msg.what == 1) {
                    // Left out of the build (README, "Left out"): the owner is Glide's GifFrameLoader,
                    // which is package-private; Glide's own loader handles its frames.
                    // ((UploadHandler) this.owner).onFrameReady((BitmapFrameTarget) msg.obj);
                    return true;
                } else if (msg.what == 2) {
                    final BitmapFrameTarget obj = (BitmapFrameTarget) msg.obj;
                    // Left out of the build, as above: the loader's request manager is private.
                    // ((UploadHandler) this.owner).requestManager.c(obj);
                }
                return false;
            }
            default: {
                // In this mode only what 0 is handled; every other code returns false.
                if (msg.what != 0) {
                    return false;
                }
                final HapticTarget checker = (HapticTarget) this.owner;
                if (msg.obj != null) {
                    throw new ClassCastException();
                }
                synchronized (checker.lock) {
                    throw null;
                }
            }
            }
    }
}
