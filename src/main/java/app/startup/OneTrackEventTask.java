package app.startup;

import app.receiver.OneTrackUtils;
import app.receiver.Scheduler;
import app.receiver.UploadWorker;
import app.ui2.TrackConfig;

import core.ChoreographerHolder;
import base.ErrorLogger;
import app.oaid.OneTrackClient;
import executor.DelayedRunnable;
import admonitor.CallbackTask;
import handler.HandlerHolder;
import app.monitor.ActionCallback;
import track.TrackEvent;

import org.json.JSONObject;

/**
 * Runnable for event work: type 0 sends a page-start event for a holder; any other type inserts a
 * TrackEvent through a Scheduler and triggers upload.
 */
public final class OneTrackEventTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;
    /**
     * For type 0 this is passed as the auto-tracked flag; otherwise it decides whether the
     * ad-monitor callback is posted.
     */
    public final boolean flag;

    public OneTrackEventTask(int i, Object target, Object argument, boolean flag) {
        this.type = i;
        this.target = target;
        this.argument = argument;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ChoreographerHolder choreographerHolder = (ChoreographerHolder)this.target;
                try {
                    ((OneTrackClient)choreographerHolder.client).getClass();
                    String pageName = (String)this.argument;
                    JSONObject properties = ChoreographerHolder.buildCommonProperties(choreographerHolder);
                    OneTrackClient oneTrackClient = (OneTrackClient) choreographerHolder.client;
                    boolean autoTracked = this.flag;
                    TrackConfig trackConfig = (TrackConfig)choreographerHolder.config;
                    String payload = OneTrackUtils.buildAppStartPayload(pageName, oneTrackClient, properties, autoTracked, trackConfig);
                    ((BinderHost) choreographerHolder.host).send("onetrack_pa", payload);
                    // Debug logging only happens while this flag is set.
                    if (com.bumptech.glide.d_2.a) {
                        com.bumptech.glide.d_2.e("BaseOneTrackImp", "trackPageStartAuto");
                    }
                    return;
                }
                catch (Exception exception) {
                    ErrorLogger.logError(exception, new StringBuilder("auto trackPageStartAuto error: "), "BaseOneTrackImp");
                    return;
                }
            default:
                Scheduler scheduler = (Scheduler)this.target;
                boolean notify = this.flag;
                TrackEvent event = (TrackEvent)this.argument;
                try {
                    // The event is stored before the callback, update and upload trigger, so those
                    // later steps see it in the store.
                    Scheduler.insertEvent(scheduler, event, notify);
                    if (notify) {
                        CallbackTask callbackTask = CallbackTask.getInstance();
                        callbackTask.getClass();
                        // A failure posting the ad-monitor callback is logged on its own and does
                        // not stop the update and upload below.
                        try {
                            DelayedRunnable delayedRunnable = new DelayedRunnable(callbackTask, 3, event);
                            HandlerHolder.init();
                            HandlerHolder.handler.post(delayedRunnable);
                        }
                        catch (Throwable throwable) {
                            com.bumptech.glide.d_2.e("AdMonitorManager", "filterAdMonitor Throwable\uff1a" + throwable.getMessage());
                        }
                    }
                    ActionCallback.getInstance().scheduleUploadCheck();
                    // event.data must be non-null here; a null would be caught by the outer
                    // handler and skip the upload trigger.
                    com.bumptech.glide.d_2.e("EventManager", "addEvent: " + event.name + ", data: " + event.data.toString());
                    int priority = event.priority;
                    // Upload is triggered with the event's own priority after every successful
                    // insert.
                    UploadWorker.instance.trigger(priority, false);
                    return;
                }
                catch (Exception exception) {
                    com.bumptech.glide.d_2.h("EventManager", "EventManager.addEvent exception: ", exception);
                    return;
                }
        }
    }
}
