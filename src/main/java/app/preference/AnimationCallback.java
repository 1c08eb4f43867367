package app.preference;

/**
 * Cached position of one adapter row in its group: state 1 single, 2 first, 3 middle, 4 last
 * (-1 none), and the drawable state set that goes with it.
 */
public final class AnimationCallback {
    public int state = -1;
    public Object states;
}
