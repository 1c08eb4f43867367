// Stand-in for the analytics SDK's process state (whether events go to the uploader, and the
// instance id). Separate from app.ui2.AppState, the remote-animation state of the gesture code.
package tracking;

import java.util.UUID;

public final class AppState {
    private static AppState instance;
    public static String instanceId;
    public boolean enabled;

    public static synchronized AppState get() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public static AppState getInstance() {
        return get();
    }

    public synchronized String getInstanceId() {
        if (instanceId == null) {
            instanceId = UUID.randomUUID().toString();
        }
        return instanceId;
    }

    public synchronized void updateInstanceId(String id) {
        instanceId = id;
    }
}
