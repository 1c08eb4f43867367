/*
 * Drives a native lightning-effect renderer bound to an MglContext. make goes through the private
 * constructor, which creates the handle with nCreate and passes it, together with the context, to
 * ContextObject. The two range setters check their bounds in Java before forwarding. Every other
 * call passes straight to a native function on the same handle, so added bolts, timing settings
 * and the material all share that native state.
 */
package miuix.mgl2.lightning;

import miuix.mgl2.ContextObject;
import miuix.mgl2.MglContext;
import miuix.mgl2.RenderMaterial;

public class LightningRenderer extends ContextObject {
    /**
     * Last material given to setMaterial, kept so the Java object stays referenced next to the
     * native pointer that was handed over; it is null when none is set.
     */
    RenderMaterial mMaterial;

    private LightningRenderer(MglContext mglContext) {
        super(nCreate(mglContext.getNativeObject()), mglContext);
    }

    public static LightningRenderer make(MglContext mglContext) {
        return new LightningRenderer(mglContext);
    }

    public void setBranchRotation(float min, float max) {
        // Equal bounds pass, so (1, 1) is accepted while (2, 1) throws before anything reaches
        // native code; a NaN bound makes the comparison false and is forwarded unchecked.
        if (min > max) {
            throw new IllegalArgumentException("min must be less than or equal to max");
        }
        nSetBranchRotation(getNativeObject(), min, max);
    }

    public void setDisplace(float min, float max) {
        // Same check as setBranchRotation: the exception is thrown before the native state is
        // touched, so an invalid range leaves the previous displacement in place.
        if (min > max) {
            throw new IllegalArgumentException("min must be less than or equal to max");
        }
        nSetDisplace(getNativeObject(), min, max);
    }

    public void setInterval(float time) {
        nSetInterval(getNativeObject(), time);
    }

    public void setAnimSpeed(float speed) {
        nSetAnimSpeed(getNativeObject(), speed);
    }

    public void reset() {
        nReset(getNativeObject());
    }

    public void addLightning(float startX, float startY, boolean startHasRing,
                             float endX, float endY, boolean endHasRing) {
        nAddLightning(getNativeObject(), startX, startY, startHasRing, endX, endY, endHasRing);
    }

    public float getTime() {
        return nGetTime(getNativeObject());
    }

    public void clear() {
        nClear(getNativeObject());
    }

    public void draw() {
        nDraw(getNativeObject());
    }

    public void createMesh() {
        nCreateMesh(getNativeObject());
    }

    public void setMaterial(RenderMaterial material) {
        mMaterial = material;
        // A null material is sent to native code as pointer 0, while mMaterial is set to null as
        // well.
        long materialNativePointer = 0L;
        if (material != null) {
            materialNativePointer = material.getNativeObject();
        }
        nSetMaterial(getNativeObject(), materialNativePointer);
    }

    private static native long nCreate(long context);

    private static native void nSetBranchRotation(long renderer, float min, float max);

    private static native void nSetDisplace(long renderer, float min, float max);

    private static native void nSetInterval(long renderer, float time);

    private static native void nSetAnimSpeed(long renderer, float speed);

    private static native void nReset(long renderer);

    private static native void nAddLightning(long renderer, float p0x, float p0y, boolean hasRingAtP0,
                                             float p1x, float p1y, boolean hasRingAtP1);

    private static native float nGetTime(long renderer);

    private static native void nClear(long renderer);

    private static native void nDraw(long renderer);

    private static native void nCreateMesh(long renderer);

    private static native void nSetMaterial(long renderer, long material);
}
