// Stand-in for the analytics SDK's cloud config updater: it spreads update requests over time on
// its own handler thread (app.monitor.NetworkCallback of type 1) and remembers when each app was
// last requested. This host has no config server: a request only records its time.
package app.util;

import android.os.Handler;
import android.os.HandlerThread;

import app.monitor.NetworkCallback;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class AppConfigUpdateScheduler {
    public static final ConcurrentHashMap<String, Long> lastUpdateTimes = new ConcurrentHashMap<>();
    /** App ids with an update message queued (TRUE) or done (FALSE). */
    public static final ConcurrentHashMap<String, Boolean> scheduling = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Boolean> requesting = new ConcurrentHashMap<>();
    public static final Handler handler;

    static {
        HandlerThread thread = new HandlerThread("onetrack_cloud_config");
        thread.start();
        handler = new NetworkCallback(thread.getLooper(), 1);
    }

    public static boolean isRequesting(String appId) {
        return Boolean.TRUE.equals(requesting.get(appId));
    }

    /** Requests the configs of the apps; here the request time is all that is kept. */
    public static void requestConfigs(List<String> appIds) {
        for (String appId : appIds) {
            requesting.put(appId, Boolean.TRUE);
            lastUpdateTimes.put(appId, System.currentTimeMillis());
            com.bumptech.glide.d_2.e("AppConfigUpdater", "no config server on this host, appId: " + appId);
            requesting.put(appId, Boolean.FALSE);
        }
    }

    public static void update(List<String> appIds) {
        requestConfigs(appIds);
    }
}
