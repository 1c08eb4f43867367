// Stand-in for the maker's UI library (miuix.animation.function.CriticalDamping): a critically
// damped spring released at x0 with velocity v0, x(t) = (x0 + (v0 + w x0) t) e^(-w t).
package miuix.animation.function;

public final class CriticalDamping implements Differentiable {
    private final double omega;
    private final double x0;
    private final double v0;

    public CriticalDamping(double omega, double x0, double v0) {
        this.omega = omega;
        this.x0 = x0;
        this.v0 = v0;
    }

    public static double a(CriticalDamping c, double t) {
        return (c.x0 + (c.v0 + c.omega * c.x0) * t) * Math.exp(-c.omega * t);
    }
}
