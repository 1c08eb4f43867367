/*
 * Holds the animator that registers it as a SpringAnimator end listener.
 */
package app.valrinor;

public final class EndListener {
    public final RectFSpringAnimator owner;

    public EndListener(RectFSpringAnimator owner) {
        this.owner = owner;
    }
}
