/*
 * Keeps the bitmap from a ready frame and posts itself to the handler as message 1 at
 * scheduledTime on the uptime clock, so the frame is delivered then; clear only drops the bitmap
 * reference.
 */
package gif.decode;

import android.graphics.Bitmap;
import android.os.Handler;

import image.target.BaseSizedTarget;

public final class BitmapFrameTarget
  extends BaseSizedTarget {

    public final Handler handler;

    public final int what;

    public final long scheduledTime;
    /**
     * The bitmap from the last frame ready event.
     */
    public Bitmap bitmap;

    public BitmapFrameTarget(Handler handler, int index, long scheduledTime) {
        this.handler = handler;
        this.what = index;
        this.scheduledTime = scheduledTime;
    }

    @Override()
    public final void onResourceReady(Object resource) {
        bitmap = (Bitmap) resource;
        handler.sendMessageAtTime(handler.obtainMessage(1, this), scheduledTime);
    }

    @Override
    public final void clear() {
        bitmap = null;
    }
}
