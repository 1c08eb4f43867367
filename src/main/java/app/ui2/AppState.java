package app.ui2;

import android.text.TextUtils;

import java.util.UUID;

/**
 * Two roles under one name. An instance is the state of one remote (app/launcher) animation on the
 * rear display: the callback that tells the system the animation is over, run once by finish().
 * The shared instance (getInstance) is the tracking state: whether events are uploaded, and this
 * install's instance id (callers persist it).
 */
public final class AppState {
    public static volatile AppState instance;
    public static String instanceId;

    public boolean finished;
    public Runnable finishCallback;
    public boolean enabled;

    public static AppState getInstance() {
        if (instance == null) {
            synchronized (AppState.class) {
                if (instance == null) {
                    instance = new AppState();
                }
            }
        }
        return instance;
    }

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

    /** Takes the given id; an empty one makes a new random id. */
    public synchronized void updateInstanceId(String id) {
        instanceId = TextUtils.isEmpty(id) ? UUID.randomUUID().toString() : id;
    }

    public synchronized String getInstanceId() {
        if (TextUtils.isEmpty(instanceId)) {
            updateInstanceId(null);
        }
        return instanceId;
    }
}
