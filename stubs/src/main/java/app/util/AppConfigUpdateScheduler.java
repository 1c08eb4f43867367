// Stand-in for the analytics SDK's cloud config updater. This host has no config server: a request
// is marked while it runs and only logged.
package app.util;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class AppConfigUpdateScheduler {
    public static final ConcurrentHashMap<String, Boolean> scheduling = new ConcurrentHashMap<>();

    public static final ConcurrentHashMap<String, Long> lastUpdateTimes = new ConcurrentHashMap<>();

    /** Runs a scheduled update (message 0, obj = the app id) on the updater's own thread. */
    public static final Handler handler = createHandler();

    private static Handler createHandler() {
        HandlerThread thread = new HandlerThread("onetrack_config_updater");
        thread.start();
        return new Handler(thread.getLooper(), msg -> {
            if (msg.what == 0 && msg.obj instanceof String) {
                requestConfigs(Collections.singletonList((String) msg.obj));
            }
            return true;
        });
    }

    public static boolean isRequesting(String appId) {
        Boolean requesting = scheduling.get(appId);
        return requesting != null && requesting;
    }

    public static void update(List appIds) {
        requestConfigs(appIds);
    }

    public static void requestConfigs(List appIds) {
        for (Object appId : appIds) {
            scheduling.put((String) appId, Boolean.TRUE);
        }
        com.bumptech.glide.d_2.e("AppConfigUpdater", "no config server, request not sent: " + appIds);
        for (Object appId : appIds) {
            scheduling.put((String) appId, Boolean.FALSE);
            lastUpdateTimes.put((String) appId, System.currentTimeMillis());
        }
    }
}
