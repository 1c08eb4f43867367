/*
 * Glide target that always reports the same size and turns Glide's load events into two abstract
 * hooks: onResourceReady with the resource alone, and clear when the load is cleared. The
 * lifecycle hooks and the start and fail hooks do nothing unless a subclass overrides the
 * non-final ones.
 */
package image.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;

/**
 * Target whose width and height are both fixed at Integer.MIN_VALUE. Construction throws
 * IllegalArgumentException if Util.isValidDimensions rejects that pair.
 */
public abstract class BaseSizedTarget implements Target<Object> {
    public final int width;
    public final int height;
    public Request request;

    public BaseSizedTarget() {
        // Integer.MIN_VALUE equals Target.SIZE_ORIGINAL, which Util.isValidDimensions accepts, so
        // this branch is always taken and Glide loads at the resource's original size.
        if (Util.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
            this.width = Integer.MIN_VALUE;
            this.height = Integer.MIN_VALUE;
        } else {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + Integer.MIN_VALUE + " and height: " + Integer.MIN_VALUE);
        }
    }

    public abstract void clear();

    public abstract void onResourceReady(Object resource);

    @Override
    public final void onResourceReady(Object resource, Transition<? super Object> transition) {
        onResourceReady(resource);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        clear();
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public final void getSize(SizeReadyCallback callback) {
        // The size is reported synchronously, so no callback is ever kept and removeCallback has
        // nothing to remove.
        callback.onSizeReady(width, height);
    }

    @Override
    public final void removeCallback(SizeReadyCallback callback) {
    }

    @Override
    public final void setRequest(Request request) {
        // Glide stores its request here and reads it back through getRequest.
        this.request = request;
    }

    @Override
    public final Request getRequest() {
        return request;
    }

    public final void onStart() {
    }

    public final void onStop() {
    }

    @Override
    public final void onDestroy() {
    }
}
