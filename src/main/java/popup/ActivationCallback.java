package popup;

/**
 * Told when a spinner's drop-down shows or goes away, so the row holding it can follow.
 */
public interface ActivationCallback {
}
