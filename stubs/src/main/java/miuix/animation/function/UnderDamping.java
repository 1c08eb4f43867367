// Stand-in for the maker's UI library (miuix.animation.function.UnderDamping): an under-damped
// spring (damping ratio < 1) released at x0 with velocity v0, oscillating as it settles to 0.
package miuix.animation.function;

public final class UnderDamping implements Differentiable {
    private final double decay;
    private final double omegaD;
    private final double x0;
    private final double sinFactor;

    public UnderDamping(double dampingRatio, double omega, double x0, double v0) {
        decay = dampingRatio * omega;
        omegaD = omega * Math.sqrt(1 - dampingRatio * dampingRatio);
        this.x0 = x0;
        sinFactor = (v0 + decay * x0) / omegaD;
    }

    public static double a(UnderDamping c, double t) {
        return Math.exp(-c.decay * t) * (c.x0 * Math.cos(c.omegaD * t) + c.sinFactor * Math.sin(c.omegaD * t));
    }
}
