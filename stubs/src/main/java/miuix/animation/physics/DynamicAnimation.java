// Stand-in for the maker's UI library (miuix.animation.physics.DynamicAnimation): a property
// animation stepped frame by frame (on a ValueAnimator's frames) until it settles, with update and
// end listeners.
package miuix.animation.physics;

import android.animation.ValueAnimator;
import java.util.ArrayList;
import miuix.animation.property.FloatProperty;

public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {
    public interface OnAnimationUpdateListener {
        void onAnimationUpdate(DynamicAnimation animation, float value, float velocity);
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }

    final Object mTarget;
    final FloatProperty<Object> mProperty;
    float mValue;
    float mVelocity;
    float mMinVisibleChange = 0.002f;
    boolean mRunning;
    private ValueAnimator mTicker;
    private long mLastFrame;
    private final ArrayList<OnAnimationUpdateListener> mUpdateListeners = new ArrayList<>();
    private final ArrayList<OnAnimationEndListener> mEndListeners = new ArrayList<>();

    @SuppressWarnings("unchecked")
    DynamicAnimation(Object target, FloatProperty property) {
        this.mTarget = target;
        this.mProperty = (FloatProperty<Object>) property;
    }

    @SuppressWarnings("unchecked")
    public T addUpdateListener(OnAnimationUpdateListener listener) {
        // Unlike the library, which throws UnsupportedOperationException when an update listener
        // is added while the animation runs, this stub adds it at any time.
        if (!mUpdateListeners.contains(listener)) {
            mUpdateListeners.add(listener);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addEndListener(OnAnimationEndListener listener) {
        if (!mEndListeners.contains(listener)) {
            mEndListeners.add(listener);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setStartVelocity(float velocity) {
        mVelocity = velocity;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setMinimumVisibleChange(float change) {
        // The stub stores the magnitude, so a negative change is flipped and zero is kept; the
        // library throws IllegalArgumentException for any change that is not positive.
        mMinVisibleChange = Math.abs(change);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setStartValue(float value) {
        mValue = value;
        mStartValueSet = true;
        return (T) this;
    }

    private boolean mStartValueSet;

    public boolean isRunning() {
        return mRunning;
    }

    public void start() {
        if (mRunning) {
            return;
        }
        if (!mStartValueSet) {
            mValue = mProperty.getValue(mTarget);
        }
        mStartValueSet = false;
        mRunning = true;
        mLastFrame = -1;
        mTicker = ValueAnimator.ofFloat(0f, 1f);
        mTicker.setDuration(Long.MAX_VALUE / 4);
        mTicker.addUpdateListener(a -> doFrame(a.getCurrentPlayTime()));
        mTicker.start();
    }

    private void doFrame(long playTime) {
        if (!mRunning) {
            return;
        }
        long dt = mLastFrame < 0 ? 16 : Math.max(1, playTime - mLastFrame);
        mLastFrame = playTime;
        boolean done = step(dt);
        mProperty.setValue(mTarget, mValue);
        for (OnAnimationUpdateListener l : new ArrayList<>(mUpdateListeners)) {
            l.onAnimationUpdate(this, mValue, mVelocity);
        }
        if (done) {
            endAnimation(false);
        }
    }

    /** Advances mValue/mVelocity by dt ms; true when at rest. */
    abstract boolean step(long dt);

    public void cancel() {
        if (mRunning) {
            endAnimation(true);
        }
    }

    void endAnimation(boolean canceled) {
        mRunning = false;
        if (mTicker != null) {
            ValueAnimator t = mTicker;
            mTicker = null;
            t.cancel();
        }
        for (OnAnimationEndListener l : new ArrayList<>(mEndListeners)) {
            l.onAnimationEnd(this, canceled, mValue, mVelocity);
        }
    }
}
