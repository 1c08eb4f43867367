// Stand-in for the GL library's native handle base (miuix.mgl2.utils.NativeObject): keeps the
// handle of a native object and destroys it once. A temporary reference never destroys it.
package miuix.mgl2.utils;

public abstract class NativeObject {
    private long mNativeObject;
    private boolean mTempRef;

    protected void initNativeObject(long handle) {
        mNativeObject = handle;
    }

    public long getNativeObject() {
        return mNativeObject;
    }

    public boolean isValid() {
        return mNativeObject != 0;
    }

    // This object only borrows the handle: destroying it leaves the native object alone.
    public void setTempRef() {
        mTempRef = true;
    }

    protected void clearNativeObject() {
        mNativeObject = 0;
    }

    protected void destroyInternal() {
        if (mNativeObject != 0 && !mTempRef) {
            onDestroyNativeObject(mNativeObject);
        }
        mNativeObject = 0;
    }

    public abstract void onDestroyNativeObject(long obj);

    // A handle still held when the object is collected is destroyed then.
    @Override
    public void finalize() {
        destroyInternal();
    }
}
