package gesture;

import android.app.TaskInfo;

/**
 * Picks the gesture mode for each home swipe: it holds the top running task taken on the down
 * event and the mode controller that animates it. The launcher hands itself to every controller
 * in its onCreate.
 */
public final class GestureModeHelper {
    /** The top running task of the current swipe, or null. */
    public TaskInfo value;
    /** The controller for app windows. */
    public final GestureModeController payload;
    public final GestureModeController[] controllers;

    public GestureModeHelper() {
        this.payload = new GestureModeController();
        this.controllers = new GestureModeController[]{this.payload};
    }
}
