/*
 * Holds the animator that registers it as a SpringAnimator update listener.
 */
package app.valrinor;

public final class UpdateListener {
    public final RectFSpringAnimator owner;

    public UpdateListener(RectFSpringAnimator owner) {
        this.owner = owner;
    }
}
