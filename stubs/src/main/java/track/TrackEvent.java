// Stand-in for the analytics SDK's stored event row: name, JSON data and upload priority.
package track;

import org.json.JSONObject;

public class TrackEvent {
    public String name;
    public JSONObject data;
    public int priority;
}
