package ad.monitor;

import analytics.event.MonitorBase;

import android.text.TextUtils;

import java.util.ArrayList;

import com.bumptech.glide.d_2;

public final class AdMonitorInfo extends MonitorBase {
    public String adId;
    public int code;
    public String eventName = "";
    public String eventParams = "";
    public String extra = "";

    public long timestamp;
    /** The ad-monitor events of a batch, each stored as its own row. */
    public ArrayList events;

    /**
     * Valid only when adId, eventName and eventParams are all non-empty. Code and extra are not
     * checked.
     */
    public final boolean isValid() {
        try {
            return !TextUtils.isEmpty(this.adId) && !TextUtils.isEmpty(this.eventName) && !TextUtils.isEmpty(this.eventParams);
        } catch (Exception e) {
            d_2.g("AdMonitor", "check AdMonitor isValid error:" + e.getMessage());
            return false;
        }
    }

    /** The monitor url a stored record pings. */
    public String url;
}
