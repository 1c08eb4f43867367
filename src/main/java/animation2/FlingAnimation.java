/*
 * Fling animation with exponential velocity decay. Each step multiplies velocity by (1 - damping)
 * raised to the step length in seconds, then moves value by the new velocity times that step. It
 * ends when value passes or reaches a bound, or when speed drops below the flingState threshold.
 * Unless a bound was strictly passed, it also writes the resting position into the linked
 * AxisScroller. getFinalPosition estimates where the fling will settle from the current value and
 * velocity.
 */
package animation2;

import overscroll.AxisScroller;

public final class FlingAnimation extends DynamicAnimation {
    public final SpringState flingState = new SpringState();
    public final AxisScroller overScroll;

    public FlingAnimation(DisplayScaleProvider displayScaleProvider, AxisScroller overScroller) {
        super(displayScaleProvider);
        SpringState springState = this.flingState;
        // durationScale is still 1.0 here, so the threshold is 0.75 * 62.5 = 46.875 value units
        // per second.
        springState.valueThreshold = this.durationScale * 0.75f * 62.5f;
        this.overScroll = overScroller;
    }

    public final float getFinalPosition() {
        float signum = Math.signum(this.velocity);
        float f = this.value;
        float f2 = this.velocity;
        SpringState springState = this.flingState;
        float f3 = springState.velocity;
        // Computes value - velocity/k + sign(velocity) * threshold/k, where k is
        // flingState.velocity (default -4.2). Example: value 0 and velocity 420 give 0 + 100 -
        // 11.16 ≈ 88.84.
        return (signum * springState.valueThreshold) / f3 + (f - (f2 / f3));
    }

    @Override // animation2.DynamicAnimation
    public final void setMaxValue(float f) {
        this.maxValue = f;
    }

    @Override // animation2.DynamicAnimation
    public final void setMinValue(float f) {
        this.minValue = f;
    }

    @Override // animation2.DynamicAnimation
    public final void setVelocity(float f) {
        this.velocity = f;
    }

    @Override // animation2.DynamicAnimation
    public final boolean stepPhysics(long j) {
        float f = this.value;
        float f2 = this.velocity;
        SpringState springState = this.flingState;
        double d = springState.damping;
        double seconds = j / 1.0E9d;
        // Example: damping 0.5 over a one-second step halves the velocity; over a 16 ms step it
        // keeps about 98.9% of it.
        float pow = (float) (f2 * Math.pow(1.0d - d, seconds));
        SpringPosition springPosition = springState.output;
        springPosition.velocity = pow;
        // The position moves by the already-decayed velocity over the whole step, rather than by
        // an integral of the decay.
        springPosition.value = (float) (pow * seconds + f);
        // Speeds under the threshold are snapped to zero, which also triggers the end check below.
        if (Math.abs(pow) < springState.valueThreshold) {
            springPosition.velocity = 0.0f;
        }
        float f3 = springPosition.value;
        this.value = f3;
        float f4 = springPosition.velocity;
        this.velocity = f4;
        float f5 = this.minValue;
        // Strictly passing a bound clamps the value and ends immediately, without updating the
        // scroller.
        if (f3 < f5) {
            this.value = f5;
            return true;
        }
        float f6 = this.maxValue;
        if (f3 > f6) {
            this.value = f6;
            return true;
        }
        if (!(f3 >= f6) && !(f3 <= f5) && !(Math.abs(f4) < springState.valueThreshold)) {
            return false;
        }
        // Both parts are truncated before adding, e.g. value 88.8 and startPosition 200.5 give a
        // finalPosition of 288.
        this.overScroll.finalPosition = ((int) this.value) + ((int) this.overScroll.startPosition);
        this.overScroll.finished = false;
        return true;
    }
}
