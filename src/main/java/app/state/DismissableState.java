package app.state;

/**
 * Told when the popup it follows has been dismissed.
 */
public interface DismissableState {
    void notifyDismissed();
}
