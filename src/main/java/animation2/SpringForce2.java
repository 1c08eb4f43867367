/*
 * Closed-form solver for a damped spring. computeState takes a value, a velocity and an elapsed
 * time in nanoseconds, and returns the value and velocity after that time around finalPosition.
 * The result is written into one reused SpringPosition. The roots or damped frequency for the
 * current damping branch are derived lazily on the first call after creation or after a stiffness
 * change, and finalPosition must be set before that call.
 */
package animation2;

public final class SpringForce2 {
    public double coeffA;
    public double coeffB;
    public double dampedFrequency;
    /**
     * A ratio of 0.5 selects the underdamped, oscillating branch.
     */
    public double dampingRatio = 0.5d;
    public double finalPosition = Double.MAX_VALUE;
    public boolean initialized = false;
    public final SpringPosition output = new SpringPosition(0);
    /**
     * Holds the square root of the spring constant; the default sqrt(1500) is about 38.73.
     */
    public double stiffness = Math.sqrt(1500.0d);

    /**
     * Example: setStiffness(400) stores 20. Clearing initialized makes the next computeState
     * recompute the coefficients.
     */
    public final void setStiffness(float f) {
        if (f <= 0.0f) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        this.stiffness = Math.sqrt(f);
        this.initialized = false;
    }

    public final SpringPosition computeState(double d, double d2, long j) {
        // Only setStiffness clears initialized; writing dampingRatio directly leaves earlier
        // coefficients in place.
        if (!this.initialized) {
            if (this.finalPosition != Double.MAX_VALUE) {
                double d3 = this.dampingRatio;
                if (d3 > 1.0d) {
                    // Overdamped roots are -ζω ± ω√(ζ²-1). For example, ζ = 1.25 and ω = 20 give
                    // -10 and -40.
                    this.coeffA = Math.sqrt((d3 * d3) - 1.0d) * this.stiffness + (-d3) * this.stiffness;
                    this.coeffB = (-this.dampingRatio) * this.stiffness - Math.sqrt((this.dampingRatio * this.dampingRatio) - 1.0d) * this.stiffness;
                } else if (d3 >= 0.0d && d3 < 1.0d) {
                    // With the defaults, ζ = 0.5 and ω ≈ 38.73 give a damped frequency of about
                    // 33.54.
                    this.dampedFrequency = Math.sqrt(1.0d - (d3 * d3)) * this.stiffness;
                }
                this.initialized = true;
            } else {
                throw new IllegalStateException("Error: Final position of the spring must be set before the miuix.animation starts");
            }
        }
        double d4 = j / 1.0E9d;
        // The solution works on displacement from the target, and the target is added back at the
        // end.
        double d5 = d - this.finalPosition;
        double d6 = this.dampingRatio;
        if (d6 > 1.0d) {
            double d7 = this.coeffB;
            // d8 and d9 split the starting displacement between the two exponentials, so that at
            // time zero their sum equals the displacement and their weighted sum equals the
            // velocity.
            double d8 = ((d7 * d5) - d2) / (d7 - this.coeffA);
            double d9 = d5 - d8;
            d = (Math.pow(Math.E, this.coeffA * d4) * d8) + (Math.pow(Math.E, this.coeffB * d4) * d9);
            d2 = (Math.pow(Math.E, this.coeffA * d4) * (d8 * this.coeffA)) + (Math.pow(Math.E, this.coeffB * d4) * (d9 * this.coeffB));
        } else if (d6 == 1.0d) {
            double d10 = (this.stiffness * d5) + d2;
            double d11 = (d10 * d4) + d5;
            d = Math.pow(Math.E, (-this.stiffness) * d4) * d11;
            d2 = (Math.pow(Math.E, (-this.stiffness) * d4) * d10) + (Math.pow(Math.E, (-this.stiffness) * d4) * d11 * (-this.stiffness));
        } else {
            // Underdamped motion is a decaying sine and cosine, with the velocity obtained by
            // differentiating the same expression.
            double d12 = 1.0d / this.dampedFrequency;
            double d13 = d6 * this.stiffness;
            double d14 = ((d13 * d5) + d2) * d12;
            double pow = Math.pow(Math.E, (-d13) * d4);
            d = (Math.sin(this.dampedFrequency * d4) * d14 + Math.cos(this.dampedFrequency * d4) * d5) * pow;
            d2 = (Math.cos(this.dampedFrequency * d4) * (d14 * this.dampedFrequency) + Math.sin(this.dampedFrequency * d4) * ((-this.dampedFrequency) * d5)) * pow + (-this.stiffness) * d * this.dampingRatio;
        }
        // A displacement under 0.6 is snapped to the target with zero velocity, e.g. 0.5 units
        // away lands exactly on finalPosition. This is what lets SpringAnimation2 detect its end.
        if (Math.abs(d) < 0.6000000238418579d) {
            d = 0.0d;
            d2 = 0.0d;
        }
        // The same output object is returned on every call, so callers must read its fields before
        // calling again.
        this.output.value = (float) (d + this.finalPosition);
        this.output.velocity = (float) d2;
        return this.output;
    }
}
