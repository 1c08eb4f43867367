// Stand-in for the GL library's 4-vector (miuix.mgl2.math.Vector4), e.g. a clear colour.
package miuix.mgl2.math;

public class Vector4 {
    private final float[] mData = new float[4];

    public Vector4() {
    }

    public Vector4(float r, float g, float b, float a) {
        mData[0] = r;
        mData[1] = g;
        mData[2] = b;
        mData[3] = a;
    }

    public float getR() {
        return mData[0];
    }

    public float getG() {
        return mData[1];
    }

    public float getB() {
        return mData[2];
    }

    public float getA() {
        return mData[3];
    }
}
