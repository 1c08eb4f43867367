// Stand-in for the maker's UI library (miuix.animation.function.InverseProportional): y = k / x.
package miuix.animation.function;

public final class InverseProportional implements Differentiable {
    private final double k;

    public InverseProportional(double k) {
        this.k = k;
    }

    public static double a(InverseProportional c, double x) {
        return c.k / x;
    }
}
