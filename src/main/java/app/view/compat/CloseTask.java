package app.view.compat;

/**
 * A pending step of a transition back to the launcher, kept in the launcher's pending list while
 * the transition waits (kind 3: a home activity opening). Whoever takes it out of the list first
 * ends the transition, so it ends once.
 */
public final class CloseTask {
    public final int kind;

    public CloseTask(int kind) {
        this.kind = kind;
    }
}
