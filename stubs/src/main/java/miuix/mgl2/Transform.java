// Stand-in for the GL library's transform (miuix.mgl2.Transform): local position, Euler rotation
// (degrees) and scale, and the local-to-world matrix they make (android.opengl.Matrix, column
// major).
package miuix.mgl2;

import android.opengl.Matrix;

public class Transform extends ContextObject {
    // A value whose numbers getData hands out.
    public static final class Data {
        private final float[] mData;

        Data(float[] data) {
            this.mData = data;
        }

        public float[] getData() {
            return mData;
        }
    }

    private final float[] mPosition = new float[3];
    private final float[] mEuler = new float[3];
    private final float[] mScale = {1, 1, 1};

    Transform(MglContext context) {
        super(0, context);
    }

    public static Transform make(MglContext context) {
        return new Transform(context);
    }

    public void setLocalPosition(float x, float y, float z) {
        mPosition[0] = x;
        mPosition[1] = y;
        mPosition[2] = z;
    }

    public void setLocalEulerAngle(float x, float y, float z) {
        mEuler[0] = x;
        mEuler[1] = y;
        mEuler[2] = z;
    }

    public void setLocalScale(float x, float y, float z) {
        mScale[0] = x;
        mScale[1] = y;
        mScale[2] = z;
    }

    public Data getLocalPosition() {
        return new Data(mPosition.clone());
    }

    public Data getLocalScale() {
        return new Data(mScale.clone());
    }

    // Translation * rotation (Z, Y, X) * scale.
    public Data getLocalToWorldMatrix() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.translateM(m, 0, mPosition[0], mPosition[1], mPosition[2]);
        Matrix.rotateM(m, 0, mEuler[2], 0, 0, 1);
        Matrix.rotateM(m, 0, mEuler[1], 0, 1, 0);
        Matrix.rotateM(m, 0, mEuler[0], 1, 0, 0);
        Matrix.scaleM(m, 0, mScale[0], mScale[1], mScale[2]);
        return new Data(m);
    }
}
