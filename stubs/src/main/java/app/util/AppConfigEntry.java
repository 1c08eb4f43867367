// Stand-in for the analytics SDK's cloud config row of one app: its expiry time, the config JSON
// and the hash of the data it came from.
package app.util;

import org.json.JSONObject;

public final class AppConfigEntry {
    public String appId;
    public long timestamp;
    public JSONObject config;
    public String dataHash;
}
