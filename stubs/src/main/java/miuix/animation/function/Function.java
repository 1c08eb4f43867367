// Stand-in for the maker's UI library (miuix.animation.function.Function): a function of one
// variable.
package miuix.animation.function;

public interface Function {
    double apply(double x);
}
