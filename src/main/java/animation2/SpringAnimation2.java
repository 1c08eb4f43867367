/*
 * Spring-driven animation whose stepPhysics hands each step to a SpringForce2 closed-form solver.
 * A pending target position takes effect halfway through the next step. It ends once the solver
 * lands exactly on the target with zero velocity.
 */
package animation2;

public final class SpringAnimation2 extends DynamicAnimation {
    public float pendingFinalPosition;
    public SpringForce2 spring;

    public SpringAnimation2(DisplayScaleProvider displayScaleProvider) {
        super(displayScaleProvider);
    }

    @Override
    public final boolean stepPhysics(long j) {
        SpringForce2 springForce2 = this.spring;
        // Float.MAX_VALUE in pendingFinalPosition means no target change is pending. Otherwise the
        // step is split in two, e.g. a 16 ms step becomes an 8 ms solve toward the old target and
        // an 8 ms solve toward the new one. The pending value is installed and cleared between the
        // two solves.
        if (this.pendingFinalPosition != Float.MAX_VALUE) {
            double d = springForce2.finalPosition;
            double d2 = this.value;
            double d3 = this.velocity;
            long j2 = j / 2;
            SpringPosition computeState = springForce2.computeState(d2, d3, j2);
            SpringForce2 springForce22 = this.spring;
            springForce22.finalPosition = this.pendingFinalPosition;
            this.pendingFinalPosition = Float.MAX_VALUE;
            // computeState returns the same SpringPosition each time. Its fields are read as
            // arguments before this second call overwrites them.
            SpringPosition computeState2 = springForce22.computeState(computeState.value, computeState.velocity, j2);
            float f = computeState2.value;
            this.value = f;
            this.velocity = computeState2.velocity;
            springForce2 = springForce22;
        } else {
            SpringPosition computeState3 = springForce2.computeState(this.value, this.velocity, j);
            this.value = computeState3.value;
            this.velocity = computeState3.velocity;
        }
        // Clamping applies minValue first and then maxValue.
        float max = Math.max(this.value, this.minValue);
        this.value = max;
        float min = Math.min(max, this.maxValue);
        this.value = min;
        float f2 = this.velocity;
        // Exact-zero checks succeed because SpringForce2 snaps both displacement and velocity to
        // zero near the target. The value is then set exactly to the final position.
        if (Math.abs(f2) <= 0.0d && Math.abs(min - ((float) springForce2.finalPosition)) <= 0.0d) {
            this.value = (float) this.spring.finalPosition;
            this.velocity = 0.0f;
            return true;
        }
        return false;
    }
}
