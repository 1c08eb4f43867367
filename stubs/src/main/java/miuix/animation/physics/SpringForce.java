// Stand-in for the maker's UI library (miuix.animation.physics.SpringForce): stiffness, damping ratio
// and rest position of a spring; advances a value and velocity by exact damped-spring motion.
package miuix.animation.physics;

public class SpringForce {
    float mStiffness = 1500f;
    float mDampingRatio = 0.5f;
    float mFinalPosition;

    public SpringForce() {
    }

    public SpringForce(float finalPosition) {
        this.mFinalPosition = finalPosition;
    }

    /**
     * The stub stores any value here; the library throws IllegalArgumentException for stiffness
     * that is not positive, and setDampingRatio does the same for a negative ratio.
     */
    public SpringForce setStiffness(float stiffness) {
        mStiffness = stiffness;
        return this;
    }

    public SpringForce setDampingRatio(float ratio) {
        mDampingRatio = ratio;
        return this;
    }

    public SpringForce setFinalPosition(float position) {
        mFinalPosition = position;
        return this;
    }

    public float getFinalPosition() {
        return mFinalPosition;
    }

    /** New {value, velocity} after dt seconds from (value, velocity). */
    double[] advance(double value, double velocity, double dt) {
        double w = Math.sqrt(mStiffness);
        double z = mDampingRatio;
        double x0 = value - mFinalPosition;
        double x;
        double v;
        if (z < 1) {
            double wd = w * Math.sqrt(1 - z * z);
            double a = x0;
            double b = (velocity + z * w * x0) / wd;
            double e = Math.exp(-z * w * dt);
            x = e * (a * Math.cos(wd * dt) + b * Math.sin(wd * dt));
            v = -z * w * x + e * (-a * wd * Math.sin(wd * dt) + b * wd * Math.cos(wd * dt));
        } else if (z == 1) {
            double a = x0;
            double b = velocity + w * x0;
            double e = Math.exp(-w * dt);
            x = (a + b * dt) * e;
            v = (b - w * (a + b * dt)) * e;
        } else {
            double s = w * Math.sqrt(z * z - 1);
            double r1 = -z * w + s;
            double r2 = -z * w - s;
            double c2 = (velocity - r1 * x0) / (r2 - r1);
            double c1 = x0 - c2;
            x = c1 * Math.exp(r1 * dt) + c2 * Math.exp(r2 * dt);
            v = c1 * r1 * Math.exp(r1 * dt) + c2 * r2 * Math.exp(r2 * dt);
        }
        return new double[] {x + mFinalPosition, v};
    }
}
