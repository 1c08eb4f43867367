package app.state;

/**
 * Something that must learn when its popup has been dismissed.
 */
public interface DismissableState {
    void notifyDismissed();
}
