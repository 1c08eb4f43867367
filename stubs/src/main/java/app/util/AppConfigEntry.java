// Stand-in for the analytics SDK's cloud config row (one per app id): the config JSON the server
// sent for the app, its hash and the time it expires.
package app.util;

import org.json.JSONObject;

public final class AppConfigEntry {
    public String appId;
    public long timestamp;
    public JSONObject cloudData;
    public String dataHash;
}
