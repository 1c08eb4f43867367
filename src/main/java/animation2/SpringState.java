/*
 * Fling threshold, damping, getFinalPosition divisor, and reusable output.
 */
package animation2;

public final class SpringState {
    public float valueThreshold;
    public double damping;
    public float velocity = -4.2f;
    public final SpringPosition output = new SpringPosition(0);

    public SpringState() {
    }
}
