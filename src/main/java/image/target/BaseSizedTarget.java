package image.target;

import request.Request;

import util.ThreadUtils;

import com.bumptech.glide.manager.e_2;

/**
 * Target whose width and height are both fixed at Integer.MIN_VALUE. Construction throws
 * IllegalArgumentException if ThreadUtils.isValidSize rejects that pair.
 */
public abstract class BaseSizedTarget implements e_2 {
    public final int width;
    public final int height;
    public Request request;

    public BaseSizedTarget() {
        if (ThreadUtils.isValidSize(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
            this.width = Integer.MIN_VALUE;
            this.height = Integer.MIN_VALUE;
        } else {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + Integer.MIN_VALUE + " and height: " + Integer.MIN_VALUE);
        }
    }

    public abstract void clear();

    public abstract void onResourceReady(Object resource);

    public final void onStart() {
    }

    public final void onStop() {
    }

    @Override
    public final void a() {
    }
}
