// Stand-in for the analytics SDK's ad-monitor event (an event whose header names the package and
// the monitor url to ping). Valid when it has an app id, an event name and a url.
package ad.monitor;

import analytics.event.MonitorBase;

import android.text.TextUtils;

import org.json.JSONObject;

public class AdMonitorEvent extends MonitorBase {
    public String packageName;
    public String url;
    public String extra;
    public JSONObject header;

    public void setHeader(JSONObject header) {
        this.header = header;
        if (header != null) {
            this.packageName = header.optString("pkg", this.packageName);
            this.url = header.optString("ot_ad_monitor", this.url);
        }
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(url);
    }
}
