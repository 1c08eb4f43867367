// Stand-in for the maker's UI library (miuix.animation.function.OverDamping): an over-damped
// spring (damping ratio > 1) released at x0 with velocity v0, x(t) = c1 e^(r1 t) + c2 e^(r2 t).
package miuix.animation.function;

public final class OverDamping implements Differentiable {
    private final double r1;
    private final double r2;
    private final double c1;
    private final double c2;

    public OverDamping(double dampingRatio, double omega, double x0, double v0) {
        double root = Math.sqrt(dampingRatio * dampingRatio - 1);
        r1 = -omega * (dampingRatio - root);
        r2 = -omega * (dampingRatio + root);
        c2 = (v0 - r1 * x0) / (r2 - r1);
        c1 = x0 - c2;
    }

    public static double a(OverDamping c, double t) {
        return c.c1 * Math.exp(c.r1 * t) + c.c2 * Math.exp(c.r2 * t);
    }
}
