// Stand-in for the analytics SDK's list of sinks that follow the app's activity changes.
package startup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityListener {
    private static ActivityListener instance;
    public final List receivers = new CopyOnWriteArrayList();

    public static synchronized ActivityListener getInstance() {
        if (instance == null) {
            instance = new ActivityListener();
        }
        return instance;
    }
}
