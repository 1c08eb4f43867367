// Stand-in for the analytics SDK's tracker implementation (R8 merged it with other roles under
// this name): it owns the client, config and event sink and the single-thread tracking executor,
// and turns each track call into one event (action + params + common properties) handed to the
// sink. The sinks of this stand-in keep events in the process (nothing is sent anywhere). Kind 12
// is the SDK's OAID result holder: a one-slot queue that a vendor id service's binder answer fills.
package core;

import android.app.ActivityThread;
import android.app.Application;

import app.startup.EventSink;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChoreographerHolder {
    public static ThreadPoolExecutor executor;

    public final int kind;
    public final LinkedBlockingQueue results;
    public Object client;
    public Object config;
    public Object eventSink;
    public Object host;
    public boolean trackingReady;

    public ChoreographerHolder(int kind, boolean unused) {
        this.kind = kind;
        this.results = null;
    }

    public ChoreographerHolder(int kind) {
        this.kind = kind;
        this.results = new LinkedBlockingQueue(1);
    }

    /** Uploading needs the vendor's tracking service, which this host lacks. */
    public static boolean isEnabled() {
        return false;
    }

    public static boolean isSupportEmptyEvent() {
        return false;
    }

    public boolean isSupportAdMonitor() {
        return false;
    }

    public static JSONObject buildCommonProperties(ChoreographerHolder holder) throws JSONException {
        JSONObject properties = new JSONObject();
        Application app = ActivityThread.currentApplication();
        if (app != null) {
            properties.put("pkg", app.getPackageName());
        }
        properties.put("ts", System.currentTimeMillis());
        return properties;
    }

    public void initTracking() {
        trackingReady = true;
    }

    /** Builds the event for one track call and hands it to the sink. */
    public void track(String action, Map params) {
        JSONObject event;
        try {
            event = buildCommonProperties(this);
            event.put("action", action);
            if (params != null) {
                for (Object entry : params.entrySet()) {
                    Map.Entry e = (Map.Entry) entry;
                    event.put(String.valueOf(e.getKey()), JSONObject.wrap(e.getValue()));
                }
            }
        } catch (JSONException e) {
            com.bumptech.glide.d_2.h("BaseOneTrackImp", "track error: ", e);
            return;
        }
        Object sink = this.eventSink;
        if (sink instanceof EventSink) {
            ((EventSink) sink).onEvent(action, event.toString());
        }
    }
}
