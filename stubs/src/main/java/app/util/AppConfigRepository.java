// Stand-in for the analytics SDK's cloud config store. This host fetches no config from a server,
// so no app has an entry: lookups return null and config values their defaults.
package app.util;

public final class AppConfigRepository {
    public static final AppConfigRepository instance = new AppConfigRepository();

    public AppConfigEntry query(String appId) {
        return null;
    }

    public AppConfigEntry getConfig(String appId) {
        return query(appId);
    }

    public int getInt(String appId, String eventName, String key, int defaultValue) {
        AppConfigEntry entry = query(appId);
        if (entry == null || entry.config == null) {
            return defaultValue;
        }
        org.json.JSONObject event = entry.config.optJSONObject(eventName);
        return event == null ? defaultValue : event.optInt(key, defaultValue);
    }
}
