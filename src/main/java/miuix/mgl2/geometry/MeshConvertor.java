/*
 * Wraps a native mesh-conversion object created against an MglContext. make obtains a handle from
 * nCreate using the context's native pointer, and every instance method forwards that handle with
 * its arguments to a static native function. The size, pivot and merge setters, the bitmap input,
 * mesh creation and the array getters all act on that one native state. What a getter returns
 * therefore depends on what earlier calls left in the native object.
 */
package miuix.mgl2.geometry;

import android.graphics.Bitmap;

import miuix.mgl2.MglContext;
import miuix.mgl2.utils.NativeObject;

public class MeshConvertor extends NativeObject {
    /**
     * Public, so a caller can wrap a native pointer it already holds; make is the path that
     * creates a new native object.
     */
    public MeshConvertor(long nativePointer) {
        initNativeObject(nativePointer);
    }

    /**
     * The context must already hold a live native object, because its pointer is read here and
     * passed to nCreate.
     */
    public static MeshConvertor make(MglContext mglContext) {
        return new MeshConvertor(nCreate(mglContext.getNativeObject()));
    }

    public void destroy() {
        destroyInternal();
    }

    public void createMesh() {
        nCreateMesh(getNativeObject());
    }

    /**
     * Each getter returns the array the native call produces; nothing is cached in Java, so every
     * call crosses into native code again.
     */
    public int[] getMeshVertexIndex() {
        return nGetMeshVertexIndex(getNativeObject());
    }

    public float[] getMeshVertexPos() {
        return nGetMeshVertexPos(getNativeObject());
    }

    public float[] getMeshVertexUV() {
        return nGetMeshVertexUV(getNativeObject());
    }

    public float[] getMeshVertexFlattenedXYPos() {
        return nGetMeshVertexFlattenedXYPos(getNativeObject());
    }

    public float[] getMeshVertexFlattenedXYZPos() {
        return nGetMeshVertexFlattenedXYZPos(getNativeObject());
    }

    public void setMeshPivotOffset(float x, float y, float z) {
        nSetMeshPivotOffset(getNativeObject(), x, y, z);
    }

    public void readBitmap(Bitmap bitmap) {
        nReadBitmap(getNativeObject(), bitmap);
    }

    public void setMeshSize(float width, float height, float depth) {
        nSetMeshSize(getNativeObject(), width, height, depth);
    }

    /**
     * The distance is forwarded even when enable is false, so the native side always receives both
     * values together.
     */
    public void setMergeDistance(boolean enable, float distance) {
        nSetMergeDistance(getNativeObject(), enable, distance);
    }

    public void setMergeSlope(float slope) {
        nSetMergeSlope(getNativeObject(), slope);
    }

    @Override
    public void onDestroyNativeObject(long nativePointer) {
        nDestroy(getNativeObject());
    }

    private static native long nCreate(long mglContext);

    private static native void nCreateMesh(long convertor);

    private static native int[] nGetMeshVertexIndex(long convertor);

    private static native float[] nGetMeshVertexPos(long convertor);

    private static native float[] nGetMeshVertexUV(long convertor);

    private static native float[] nGetMeshVertexFlattenedXYPos(long convertor);

    private static native float[] nGetMeshVertexFlattenedXYZPos(long convertor);

    private static native void nSetMeshPivotOffset(long convertor, float x, float y, float z);

    private static native void nReadBitmap(long convertor, Bitmap bitmap);

    private static native void nSetMeshSize(long convertor, float width, float height, float depth);

    private static native void nDestroy(long convertor);

    private static native void nSetMergeDistance(long convertor, boolean enable, float distance);

    private static native void nSetMergeSlope(long convertor, float slope);
}
