// Stand-in for the maker's UI library (miuix.animation.function.Differentiable): one of the motion
// curves below, each of which gives its position at a time through its static a(curve, t).
package miuix.animation.function;

public interface Differentiable {
}
