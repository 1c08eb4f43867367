/*
 * Base for native-backed MGL objects. The constructor adopts an existing handle, getID reads its
 * native id, and destruction passes the handle with type 0 to nDestroyMglObject.
 */
package miuix.mgl2;

import miuix.mgl2.utils.NativeObject;

public abstract class MglObject extends NativeObject {
    public MglObject(long handle) {
        initNativeObject(handle);
    }

    public static native long nGetID(long handle);

    public static native void nDestroyMglObject(long handle, int type);

    public long getID() {
        return nGetID(getNativeObject());
    }

    @Override
    public void finalize() {
        // Intentionally does not release the native object on GC
    }

    @Override
    public void onDestroyNativeObject(long obj) {
        nDestroyMglObject(getNativeObject(), 0);
    }
}
