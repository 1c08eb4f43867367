/*
 * Lets a Bitmap transformation work on GIF resources by running it on the drawable's first frame
 * and giving both the result and the transformation to the GifDrawable. Identity comes entirely
 * from the wrapped transformation: equals and hashCode delegate to it, so two wrappers around
 * equal transformations compare equal and hash alike.
 */
package gif.decode;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * Applies the held Transformation to the GIF's first frame and returns the same resource
 * object it was given.
 */
public final class BitmapTransformation
  implements Transformation {

    public final Transformation<Bitmap> bitmapPool;

    public BitmapTransformation(Transformation<Bitmap> bitmapPool) {
                // A null transformation is rejected here with a NullPointerException carrying the
                // message, so later calls use the field without checks.
                Preconditions.checkNotNull(bitmapPool, "Argument must not be null");
        this.bitmapPool = bitmapPool;
    }

    @Override
    public final Resource transform(Context context, Resource resource, int width, int height) {
        // The resource must hold a GifDrawable, or the cast throws ClassCastException.
        final GifDrawable drawable = (GifDrawable) resource.get();
        // The frame is wrapped with Glide's shared pool, so recycling the wrapper returns its
        // bitmap to that pool.
        final BitmapPool bitmapPool2 = Glide.get(context).getBitmapPool();
                final Bitmap bitmap = drawable.getFirstFrame();
                final BitmapResource bitmapResource = new BitmapResource(bitmap, bitmapPool2);
        final Transformation<Bitmap> transformation = this.bitmapPool;
                final Resource<Bitmap> transformed = transformation.transform(context, bitmapResource, width, height);
                // The wrapper is recycled only when the transformation produced a different
                // resource; if it returned its input unchanged, recycling would give away the
                // frame still being used.
                if (!(bitmapResource).equals(transformed)) {
            bitmapResource.recycle();
        }
                drawable.setFrameTransformation(transformation, transformed.get());
        return resource;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
                this.bitmapPool.getClass();
    }

    @Override
    public final boolean equals(Object obj) {
                if (obj instanceof BitmapTransformation) {
            final BitmapTransformation bitmapTransformation = (BitmapTransformation) obj;
                        return this.bitmapPool.equals(bitmapTransformation.bitmapPool);
        }
        return false;
    }

    @Override
    public final int hashCode() {
                return this.bitmapPool.hashCode();
    }
}
