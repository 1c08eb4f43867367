// Stand-in for the analytics SDK's cloud config store: the config rows by app id, kept in the
// process (this host has no config server, so rows only exist where something put them).
package app.util;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class AppConfigRepository {
    public static final AppConfigRepository instance = new AppConfigRepository();
    public final ConcurrentHashMap<String, AppConfigEntry> entries = new ConcurrentHashMap<>();

    /** The stored row of the app, or null. */
    public AppConfigEntry query(String appId) {
        return appId == null ? null : entries.get(appId);
    }

    /**
     * The int the app's config gives the event under key ("events" -> [{eventName, key...}]), or
     * fallback when the app, the event or the key is missing.
     */
    public int getInt(String appId, String eventName, String key, int fallback) {
        AppConfigEntry entry = query(appId);
        if (entry == null || entry.cloudData == null) {
            return fallback;
        }
        org.json.JSONArray events = entry.cloudData.optJSONArray("events");
        if (events == null) {
            return fallback;
        }
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            if (event != null && event.optString("eventName").equals(eventName)) {
                return event.optInt(key, fallback);
            }
        }
        return fallback;
    }
}
