/*
 * GPU pixel buffer that can copy an attachment of a RenderTexture into itself and then write those
 * pixels into a java.nio Buffer. It is made through the nested Builder, which holds its own native
 * builder handle while options are set, then builds against an MglContext and registers the result
 * with that context. The inherited BufferObject.Builder setters are overridden only to return this
 * Builder type, so chained calls keep access to count and the two pixel-specific size methods.
 */
package miuix.mgl2;

import java.nio.Buffer;

public class PixelBuffer extends BufferObject {
    public PixelBuffer(long address, MglContext context) {
        super(address, context);
    }

    private static native boolean nReadFromRT(long handle, long renderTexture, int point);

    private static native boolean nWriteToBuffer(long handle, Buffer buffer, int length, boolean flipVertical);

    /**
     * Passes the attachment's point code to native code; the boolean is the native result of the
     * copy.
     */
    public boolean readFrom(RenderTexture rt, RenderTexture.AttachmentPoint point) {
        return nReadFromRT(getNativeObject(), rt.getNativeObject(), point.point);
    }

    /**
     * Only buffer.remaining() is offered as the length, so the caller's position and limit decide
     * how much is written. For example, a 1024-byte buffer at position 24 gives 1000.
     */
    public boolean writeTo(Buffer buffer, boolean flipVertical) {
        return nWriteToBuffer(getNativeObject(), buffer, buffer.remaining(), flipVertical);
    }

    public static class Builder extends BufferObject.Builder {
        public Builder() {
            super(nCreateBuilder());
        }

        public static Builder create() {
            return new Builder();
        }

        private static native long nCreateBuilder();

        private static native long nBuild(long builder, long mglContext);

        private static native void nCount(long builder, int count);

        private static native void nSizeWidthRenderTexture(long builder, long renderTexture, int point);

        private static native void nSizeWidthTextureFormat(long builder, int width, int height, int format);

        @Override
        public PixelBuffer build(MglContext context) {
            long context_address = context.getNativeObject();
            long address = nBuild(getNativeObject(), context_address);

            destroyInternal();

            PixelBuffer obj = new PixelBuffer(address, context);
            context.add(obj);
            return obj;
        }

        public Builder count(int count) {
            nCount(getNativeObject(), count);
            return this;
        }

        /**
         * Takes the dimensions from the given attachment of an existing RenderTexture instead of
         * explicit width and height.
         */
        public Builder size(RenderTexture rt, RenderTexture.AttachmentPoint point) {
            nSizeWidthRenderTexture(getNativeObject(), rt.getNativeObject(), point.point);
            return this;
        }

        public Builder size(int width, int height, Texture.TextureFormat format) {
            nSizeWidthTextureFormat(getNativeObject(), width, height, format.format);
            return this;
        }

        @Override
        public Builder data(float[] data) {
            super.data(data);
            return this;
        }

        @Override
        public Builder data(Buffer data) {
            super.data(data);
            return this;
        }

        @Override
        public Builder size(int size) {
            super.size(size);
            return this;
        }

        @Override
        public Builder type(Type type) {
            super.type(type);
            return this;
        }

        @Override
        public Builder usage(Usage usage) {
            super.usage(usage);
            return this;
        }
    }
}
