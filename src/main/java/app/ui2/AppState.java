package app.ui2;

/**
 * State of one remote (app/launcher) animation on the rear display: the callback that tells the
 * system the animation is over, run once by finish().
 */
public final class AppState {
    public boolean finished;
    public Runnable finishCallback;

    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        Runnable callback = finishCallback;
        finishCallback = null;
        if (callback != null) {
            callback.run();
        }
    }
}
