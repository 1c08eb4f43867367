/*
 * Native object tied to an MglContext: the Java context is stored by the constructor or
 * setMglContext, while create links the native object to a context's native side.
 */
package miuix.mgl2;

public class ContextObject extends MglObject {
    protected MglContext mMglContext;

    public ContextObject(long nativeObject, MglContext context) {
        super(nativeObject);
        mMglContext = context;
    }

    private static native void nCreate(long nativeObject, long contextNativeObject);

    /**
     * create does not update mMglContext, so getContext still returns whatever was stored before.
     */
    public void create(MglContext context) {
        long contextNativeObject = context.getNativeObject();
        nCreate(getNativeObject(), contextNativeObject);
    }

    public void destroy() {
        destroyInternal();
    }

    public MglContext getContext() {
        return mMglContext;
    }

    public void setMglContext(MglContext mglContext) {
        mMglContext = mglContext;
    }
}
