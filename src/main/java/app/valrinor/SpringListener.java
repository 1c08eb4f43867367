package app.valrinor;

/**
 * Callbacks for the start, each frame and the end of a rect animation.
 */
public interface SpringListener {
    void onEnd();

    void onStart();

    void onUpdate(RectSpringAnim anim);
}
