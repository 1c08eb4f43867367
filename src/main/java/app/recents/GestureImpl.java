package app.recents;

import android.content.Context;

import app.startup.BroadcastManager;

/**
 * The app's gesture controller (SubScreenCenterApp.gestureController): the app context, the input
 * helper of the home swipe (set by GestureInputListener) and the task-stack layout style.
 */
public final class GestureImpl {
    public final Context context;
    /** The home swipe's input helper, or null until the gesture windows exist. */
    public BroadcastManager broadcastManager;
    /** A taskstack.TaskStackLayoutStyle once the app has set one. */
    public Object cloudConfig;

    public GestureImpl(Context context) {
        this.context = context;
    }
}
