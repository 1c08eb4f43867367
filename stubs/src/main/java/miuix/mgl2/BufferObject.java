// Stand-in for the GL library's GPU buffer base (miuix.mgl2.BufferObject). Its Builder records the
// buffer's size, usage, type and data for the subclass that builds it.
package miuix.mgl2;

import java.nio.Buffer;

import miuix.mgl2.utils.NativeObject;

public class BufferObject extends ContextObject {
    public enum Usage { STATIC, DYNAMIC, STREAM }

    public enum Type { VERTEX, INDEX, UNIFORM, STORAGE, PIXEL }

    public BufferObject(long nativeObject, MglContext context) {
        super(nativeObject, context);
    }

    public abstract static class Builder extends NativeObject {
        protected int mSize;
        protected Usage mUsage = Usage.STATIC;
        protected Type mType;
        protected Object mData;

        public Builder(long nativeBuilder) {
            initNativeObject(nativeBuilder);
        }

        public Builder size(int size) {
            mSize = size;
            return this;
        }

        public Builder usage(Usage usage) {
            mUsage = usage;
            return this;
        }

        public Builder type(Type type) {
            mType = type;
            return this;
        }

        public Builder data(float[] data) {
            mData = data;
            return this;
        }

        public Builder data(Buffer data) {
            mData = data;
            return this;
        }

        public abstract BufferObject build(MglContext context);

        @Override
        public void onDestroyNativeObject(long obj) {
        }
    }
}
