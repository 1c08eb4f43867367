package animation;

/**
 * A spring's position and velocity after one step.
 */
public final class SpringPosition {
    public float position;
    public float velocity;
}
