/*
 * Callback interface returning whether a pair of float values is accepted.
 */
package gesture;

public interface SwipeAcceptor {
    boolean accept(float f, float f2);
}
