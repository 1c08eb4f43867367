package app.transform;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;

import java.nio.ByteBuffer;

/**
 * Transformer selected by {@link #kind}: kind 0 returns the resource unchanged, any other kind
 * copies the source bytes of an animated drawable into a byte array resource.
 */
public final class ByteBufferTransformer implements Transformer {
  /**
   * Shared instance of kind 0, which hands back the given resource as it is.
   */
  public static final ByteBufferTransformer IDENTITY = new ByteBufferTransformer(0);
  public final int kind;

  public ByteBufferTransformer(int kind) {
    this.kind = kind;
  }

  @Override
  public Resource transform(Resource toTranscode, Options options) {
    switch (kind) {
      case 0:
        break;
      default: {
        // The result is a read-only view, so writing through it cannot change the decoder's data.
        ByteBuffer byteBuffer = ((GifDrawable) toTranscode.get()).getBuffer();
        // Copies the whole content (index 0 up to the limit), whatever the source position was.
        byte[] bytes = ByteBufferUtil.toBytes(byteBuffer);
        // The new resource replaces the input, and only it is returned.
        toTranscode = new BytesResource(bytes);
        break;
      }
    }
    return toTranscode;
  }
}
