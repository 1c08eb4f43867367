/*
 * Single-method function that maps one untyped Object value to another.
 */
package app.util.function;

public interface Transformer {
   Object transform(Object value);
}
