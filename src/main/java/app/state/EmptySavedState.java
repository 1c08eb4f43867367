package app.state;

/**
 * The marker that stands for "no parent state".
 */
public final class EmptySavedState extends BaseSavedState {
    public EmptySavedState() {
        super();
    }
}
