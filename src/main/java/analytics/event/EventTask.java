/*
 * Runnable that turns an app id, tag, event name and JSON string into an event object and hands it
 * to the database thread. The constructor only stores the values; run builds either a CustomEvent
 * or an AdMonitorEvent, stamps it with the current time and a configured level, and posts it
 * inside a OneTrackEventTask while holding the Scheduler singleton's lock. If JSON parsing or the
 * config lookup throws, the error is logged and nothing is posted.
 */
package analytics.event;

import app.util.ErrorLogger;

import app.startup.OneTrackEventTask;

import app.util.AppConfigRepository;

import app.receiver.OneTrackUtils;

import app.receiver.Scheduler;

import ad.monitor.AdMonitorEvent;

import events.CustomEvent;

import org.json.JSONObject;

public final class EventTask implements Runnable {
    public final String appId;

    public final String tag;
    public final String eventName;
    public final String eventJson;

    public final int eventType;

    public EventTask(String appId, String tag, String eventName, String eventJson, int eventType) {
        this.eventType = eventType;
        this.appId = appId;
        this.tag = tag;
        this.eventName = eventName;
        this.eventJson = eventJson;
    }

    @Override
    public final void run() {
        // Type 0 posts a custom event, any other type an ad monitor event.
        switch (this.eventType) {
            case 0:
                String appId = this.appId;
                String tag = this.tag;
                String eventName = this.eventName;
                String eventJson = this.eventJson;
                MonitorBase customEvent = new CustomEvent();
                // A failure part way is logged and the event is dropped rather than posted
                // with later fields unassigned.
                try {
                    customEvent.appId = appId;
                    customEvent.eventName = eventName;
                    customEvent.tag = tag;
                    // The timestamp is taken when the task runs, not when it was constructed.
                    customEvent.timestamp = System.currentTimeMillis();
                    customEvent.data = new JSONObject(eventJson);
                    // The level is looked up per app id and event name and defaults to 1 here,
                    // while the ad branch defaults to 0.
                    customEvent.level = AppConfigRepository.instance.getInt(appId, eventName, "level", 1);
                } catch (Exception e) {
                    ErrorLogger.log(e, new StringBuilder("CustomEvent error:"), "CustomEvent");
                    return;
                }
                Scheduler instance = Scheduler.getInstance();
                // Posting happens while holding the Scheduler singleton's monitor, and that same
                // object is passed into the task.
                synchronized (instance) {
                    OneTrackUtils.postToDbThread(new OneTrackEventTask(1, instance, customEvent, false));
                }
                return;
            default:
                String adAppId = this.appId;
                String adTag = this.tag;
                String adEventName = this.eventName;
                String adEventJson = this.eventJson;
                AdMonitorEvent adMonitorEvent = new AdMonitorEvent();
                adMonitorEvent.extra = null;
                try {
                    adMonitorEvent.appId = adAppId;
                    adMonitorEvent.eventName = adEventName;
                    adMonitorEvent.tag = adTag;
                    adMonitorEvent.timestamp = System.currentTimeMillis();
                    JSONObject eventData = new JSONObject(adEventJson);
                    // getJSONObject throws when the payload has no "H" object, which sends control
                    // to the catch and drops the event.
                    JSONObject header = eventData.getJSONObject("H");
                    adMonitorEvent.data = eventData;
                    adMonitorEvent.level = AppConfigRepository.instance.getInt(adAppId, adEventName, "level", 0);
                    adMonitorEvent.setHeader(header);
                    // The header is the same object nested inside data, so removing the key also
                    // strips it from data's "H" entry.
                    if (header != null && header.has("ot_ad_monitor")) {
                        header.remove("ot_ad_monitor");
                    }
                } catch (Exception e2) {
                    ErrorLogger.log(e2, new StringBuilder("CustomEvent error:"), "OTAdEvent");
                    return;
                }
                Scheduler instance2 = Scheduler.getInstance();
                synchronized (instance2) {
                    // The last argument is true only for ad events and false in the custom branch.
                    OneTrackUtils.postToDbThread(new OneTrackEventTask(1, instance2, adMonitorEvent, true));
                }
                return;
        }
    }
}
