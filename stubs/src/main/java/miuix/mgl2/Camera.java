// Stand-in for the GL library's camera (miuix.mgl2.Camera): perspective projection and look-at
// view matrices made with android.opengl.Matrix (column major).
package miuix.mgl2;

import android.opengl.Matrix;

public class Camera extends ContextObject {
    private float mFov = 60f;
    private float mNear = 0.1f;
    private float mFar = 100f;
    private float mWidth = 1f;
    private float mHeight = 1f;
    private final float[] mEye = {0, 0, 1};
    private final float[] mCenter = new float[3];
    private final float[] mUp = {0, 1, 0};

    Camera(MglContext context) {
        super(0, context);
    }

    public void setFov(float fov) {
        mFov = fov;
    }

    public void setNearClip(float near) {
        mNear = near;
    }

    public void setFarClip(float far) {
        mFar = far;
    }

    public void setViewSize(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    public void lookAt(float[] eye, float[] center, float[] up) {
        System.arraycopy(eye, 0, mEye, 0, 3);
        System.arraycopy(center, 0, mCenter, 0, 3);
        System.arraycopy(up, 0, mUp, 0, 3);
    }

    public Transform.Data getViewMatrix() {
        float[] m = new float[16];
        Matrix.setLookAtM(m, 0, mEye[0], mEye[1], mEye[2], mCenter[0], mCenter[1], mCenter[2], mUp[0], mUp[1], mUp[2]);
        return new Transform.Data(m);
    }

    public Transform.Data getProjectionMatrix() {
        float[] m = new float[16];
        Matrix.perspectiveM(m, 0, mFov, mHeight == 0 ? 1 : mWidth / mHeight, mNear, mFar);
        return new Transform.Data(m);
    }

    public Transform.Data getVPMatrix() {
        float[] m = new float[16];
        Matrix.multiplyMM(m, 0, getProjectionMatrix().getData(), 0, getViewMatrix().getData(), 0);
        return new Transform.Data(m);
    }

    public static class Builder {
        public static Builder create() {
            return new Builder();
        }

        public Camera build(MglContext context) {
            return new Camera(context);
        }
    }
}
