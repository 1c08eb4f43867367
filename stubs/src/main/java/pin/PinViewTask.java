// Stand-in for the analytics SDK's JSON helper (R8 name PinViewTask): merges an event's caller
// fields into its body.
package pin;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class PinViewTask {
    /** Copies every field of extra into body (overwriting same-named ones) and returns body. */
    public static JSONObject mergeJson(JSONObject body, JSONObject extra) throws JSONException {
        if (extra == null) {
            return body;
        }
        Iterator<String> keys = extra.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            body.put(key, extra.get(key));
        }
        return body;
    }
}
