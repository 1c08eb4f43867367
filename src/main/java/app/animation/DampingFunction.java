/*
 * Adapts one of five damping curve classes to Function. The int type picks which class's static
 * a(differentiable, x) evaluates the curve at x, and the stored differentiable is passed to it as
 * the curve's parameters.
 */
package app.animation;

import miuix.animation.function.CriticalDamping;
import miuix.animation.function.Differentiable;
import miuix.animation.function.FreeDamping;
import miuix.animation.function.Function;
import miuix.animation.function.InverseProportional;
import miuix.animation.function.OverDamping;
import miuix.animation.function.UnderDamping;

public final class DampingFunction implements Function {
    public final int type;
    public final Differentiable differentiable;

    public DampingFunction(Differentiable differentiable, int type) {
        this.type = type;
        this.differentiable = differentiable;
    }

    @Override
    public final double apply(double x) {
        int type = this.type;
        Differentiable differentiable = this.differentiable;
        // Types 0 to 3 select critical, free, inverse-proportional and over damping, and any other
        // value, including negatives, falls to UnderDamping. The differentiable must be an
        // instance of the class chosen, or the cast throws ClassCastException.
        switch (type) {
            case 0:
                return CriticalDamping.a((CriticalDamping) differentiable, x);
            case 1:
                return FreeDamping.a((FreeDamping) differentiable, x);
            case 2:
                return InverseProportional.a((InverseProportional) differentiable, x);
            case 3:
                return OverDamping.a((OverDamping) differentiable, x);
            default:
                return UnderDamping.a((UnderDamping) differentiable, x);
        }
    }
}
