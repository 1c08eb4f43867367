// Stand-in for the analytics SDK's store of the server-side tracking config. This host fetches no
// config, so it holds an empty one until the tracker sets it.
package config;

import org.json.JSONObject;

public final class ConfigStore {
    public static volatile JSONObject config = new JSONObject();
}
