/*
 * Builds shader storage buffers through a native builder. The overridden setters forward to
 * BufferObject.Builder and return this subclass, so chained calls can end in build. build creates
 * the native buffer in the given context, destroys the builder's native object, wraps the handle
 * and registers the wrapper with the context.
 */
package miuix.mgl2;

import java.nio.Buffer;

public class ShaderStorageBuffer extends BufferObject {
    public ShaderStorageBuffer(long nativeObject, MglContext context) {
        super(nativeObject, context);
    }

    public static class Builder extends BufferObject.Builder {
        private static native long nBuild(long nativeObject, long contextObject);

        private static native long nCreateBuilder();

        public Builder() {
            super(nCreateBuilder());
        }

        /**
         * Overridden only to narrow the return type so chaining keeps this Builder.
         */
        @Override
        public Builder size(int bytes) {
            super.size(bytes);
            return this;
        }

        @Override
        public Builder usage(BufferObject.Usage usage) {
            super.usage(usage);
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

        /**
         * The builder's native object is destroyed right after nBuild, so one builder yields one
         * buffer.
         */
        @Override
        public ShaderStorageBuffer build(MglContext context) {
            long nativeCtx = context.getNativeObject();
            long builderObj = getNativeObject();
            long bufferObject = nBuild(builderObj, nativeCtx);
            destroyInternal();
            ShaderStorageBuffer obj = new ShaderStorageBuffer(bufferObject, context);
            context.add(obj);
            return obj;
        }

        public static Builder create() {
            return new Builder();
        }
    }
}
