// Stand-in for the maker's UI library (miuix.animation.function.FreeDamping): a body sliding from
// 0 at velocity v0 under drag k, x(t) = v0 / k (1 - e^(-k t)).
package miuix.animation.function;

public final class FreeDamping implements Differentiable {
    private final double v0;
    private final double k;

    public FreeDamping(double v0, double k) {
        this.v0 = v0;
        this.k = k;
    }

    public static double a(FreeDamping c, double t) {
        return c.v0 / c.k * (1 - Math.exp(-c.k * t));
    }
}
