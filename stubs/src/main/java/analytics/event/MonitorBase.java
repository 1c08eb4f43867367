// Stand-in for the analytics SDK's base event (the fields every event kind carries).
package analytics.event;

import org.json.JSONObject;

public abstract class MonitorBase {
    public String appId;
    public String eventName;
    public String tag;
    public long timestamp;
    public JSONObject data;
    public int level;
}
