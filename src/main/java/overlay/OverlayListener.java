package overlay;

/**
 * Told about the user's choices on the face auth overlay.
 */
public interface OverlayListener {
    /** The retry button was pressed after a failed attempt. */
    void onRetry();
}
