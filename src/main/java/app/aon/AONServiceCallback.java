package app.aon;

/**
 * Hands the assistant-card manager (kind 1) to the code that re-dispatches a notification held
 * back for the upside-down check, once the check answers or times out.
 */
public final class AONServiceCallback {
    public final Object target;
    public final int kind;

    public AONServiceCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
