// Stand-in for the analytics SDK's cloud config store. This host fetches no config: entries are
// only those put in this process, and lookups of an app without one return null.
package app.util;

import java.util.concurrent.ConcurrentHashMap;

public final class AppConfigRepository {
    public static final AppConfigRepository instance = new AppConfigRepository();

    private final ConcurrentHashMap<String, AppConfigEntry> entries = new ConcurrentHashMap<>();

    public AppConfigEntry query(String appId) {
        return appId == null ? null : entries.get(appId);
    }

    public AppConfigEntry getConfig(String appId) {
        return query(appId);
    }

    /** An int of an event's config; without a config the default. */
    public int getInt(String appId, String eventName, String key, int defaultValue) {
        AppConfigEntry entry = query(appId);
        if (entry == null || entry.cloudData == null) {
            return defaultValue;
        }
        org.json.JSONObject event = entry.cloudData.optJSONObject(eventName);
        return event == null ? defaultValue : event.optInt(key, defaultValue);
    }

    public void put(AppConfigEntry entry) {
        entries.put(entry.appId, entry);
    }
}
