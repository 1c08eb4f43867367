package app.pending;

/**
 * An action kept until a click runs it; a null callback means nothing is pending.
 */
public class PendingAction {
    public Runnable callback;
}
