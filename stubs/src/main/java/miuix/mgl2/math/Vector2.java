// Stand-in for the GL library's 2-vector (miuix.mgl2.math.Vector2).
package miuix.mgl2.math;

public class Vector2 {
    private float mX;
    private float mY;

    public Vector2(float x, float y) {
        this.mX = x;
        this.mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void setX(float x) {
        this.mX = x;
    }

    public void setY(float y) {
        this.mY = y;
    }
}
