package app.transform;

import app.buffer.ArraySlice;
import app.buffer.ByteBufferUtil;

import app.bytes.ByteArrayResource;

import app.engine.Resource;

import app.gif.AnimatedDrawable;
import app.gif.FrameLoader;

import app.load.Options;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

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
        ByteBuffer byteBuffer =
            ((FrameLoader) ((AnimatedDrawable) toTranscode.get()).state.frameLoader)
                .decoder.data.asReadOnlyBuffer();
        AtomicReference bufferRef = ByteBufferUtil.bufferRef;
        ArraySlice slice;
        if (!byteBuffer.isReadOnly() && byteBuffer.hasArray()) {
          slice = new ArraySlice(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.limit());
        } else {
          slice = null;
        }
        byte[] bytes;
        // The backing array is reused only when it spans exactly offset 0 to its full length.
        // Otherwise its extra bytes would end up in the result.
        if (slice != null && slice.offset == 0 && slice.limit == ((byte[]) slice.data).length) {
          // The backing array covers exactly the buffer contents, so it can be used directly.
          bytes = byteBuffer.array();
        } else {
          // Copies from index 0 up to the limit, so the whole content is kept whatever the source
          // position was. Calling position through the Buffer type avoids the ByteBuffer override
          // added in later JDKs.
          ByteBuffer readOnly = byteBuffer.asReadOnlyBuffer();
          bytes = new byte[readOnly.limit()];
          ((Buffer) readOnly).position(0);
          readOnly.get(bytes);
        }
        // The new resource replaces the input, and only it is returned.
        toTranscode = new ByteArrayResource(bytes);
        break;
      }
    }
    return toTranscode;
  }
}
