package gif.decode;

import engine.Resource;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.MessageDigest;

import load.Transformation;
import pool.BitmapPool;
import resource.BitmapResource;
import transform.FrameTransformation;
import util.Checks;

/**
 * Applies the held FrameTransformation to the GIF's first frame and returns the same resource
 * object it was given.
 */
public final class BitmapTransformation
  implements Transformation {

    public final FrameTransformation bitmapPool;

    public BitmapTransformation(FrameTransformation bitmapPool) {
                Checks.checkNotNull(bitmapPool, "Argument must not be null");
        this.bitmapPool = bitmapPool;
    }

    @Override
    public final Resource transform(Context context, Resource resource, int width, int height) {
        // The resource must hold a GifFrameDrawable whose state wraps an UploadHandler, or the
        // casts throw ClassCastException.
        final GifFrameDrawable drawable = (GifFrameDrawable) resource.get();
        final BitmapPool bitmapPool2 = com.bumptech.glide.Glide.a(context).a;
                final Bitmap bitmap = ((UploadHandler) drawable.state.wrapped).firstFrame;
                final BitmapResource bitmapResource = new BitmapResource(bitmapPool2, bitmap);
        final FrameTransformation transformation = this.bitmapPool;
                if (!(bitmapResource).equals(bitmapResource)) {
            bitmapResource.recycle();
        }
                ((UploadHandler) drawable.state.wrapped).setFrameTransformation(transformation, (Bitmap) bitmapResource.bitmap);
        return resource;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
                this.bitmapPool.getClass();
    }

    /**
     * Equality and hash follow the held transformation, so instances wrapping equal
     * transformations compare equal and hash alike.
     */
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
