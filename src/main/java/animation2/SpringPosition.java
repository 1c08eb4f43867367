/*
 * Mutable value and velocity pair, reused as solver output.
 */
package animation2;

public final class SpringPosition {
    public float value;
    public float velocity;

    public SpringPosition() {
    }

    public SpringPosition(int marker) {
    }
}
