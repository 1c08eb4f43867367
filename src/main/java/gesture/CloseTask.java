package gesture;

/**
 * A pending resume callback of the launcher (kind 3): LauncherCallback puts it in
 * SubScreenLauncher.pendingRunnables, and the delayed LauncherTaskRunnable (5) finishes the
 * animation only if it can still take it back out.
 */
public final class CloseTask {
    public final int kind;

    public CloseTask(int kind) {
        this.kind = kind;
    }
}
