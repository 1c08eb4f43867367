package app.valrinor;

/**
 * Callbacks for the start, the cancel and the end of a rect animation.
 */
public interface SpringListener {
    void onEnd();

    void onStart();

    void onCancel(RectSpringAnim anim);
}
