// Stand-in for the maker's UI library (miuix.animation.physics.SpringAnimation): drives a
// FloatProperty of a target to the spring's rest position.
package miuix.animation.physics;

import miuix.animation.property.FloatProperty;

public class SpringAnimation extends DynamicAnimation<SpringAnimation> {
    private SpringForce mSpring;
    private boolean mEndRequested;

    public SpringAnimation(Object target, FloatProperty property) {
        super(target, property);
    }

    public SpringAnimation(Object target, FloatProperty property, float finalPosition) {
        super(target, property);
        mSpring = new SpringForce(finalPosition);
    }

    public SpringForce getSpring() {
        // With no spring set, this stub makes a default one resting at 0 so start() goes ahead;
        // the library throws when neither a spring nor a final position was given.
        if (mSpring == null) {
            mSpring = new SpringForce();
        }
        return mSpring;
    }

    public SpringAnimation setSpring(SpringForce force) {
        mSpring = force;
        return this;
    }

    /** Jumps to the rest position at the next frame. */
    public void skipToEnd() {
        if (mRunning) {
            mEndRequested = true;
        }
    }

    @Override
    boolean step(long dt) {
        SpringForce spring = getSpring();
        if (mEndRequested) {
            mEndRequested = false;
            mValue = spring.getFinalPosition();
            mVelocity = 0;
            return true;
        }
        double[] next = spring.advance(mValue, mVelocity, dt / 1000.0);
        mValue = (float) next[0];
        mVelocity = (float) next[1];
        float threshold = mMinVisibleChange * 0.75f;
        if (Math.abs(mValue - spring.getFinalPosition()) < threshold && Math.abs(mVelocity) < threshold * 62.5f) {
            mValue = spring.getFinalPosition();
            mVelocity = 0;
            return true;
        }
        return false;
    }
}
