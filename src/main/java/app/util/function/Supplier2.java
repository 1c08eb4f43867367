/*
 * Single-method callback that produces an untyped Object result when invoked.
 */
package app.util.function;

public interface Supplier2 {
   Object invoke();
}
