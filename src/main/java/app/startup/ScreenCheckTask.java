package app.startup;

import app.receiver.OneTrackUtils;
import app.screen.UpsideDownController;
import app.ui2.TrackConfig;

import android.os.PowerManager;
import android.os.SystemClock;

import java.io.Serializable;

import logger.FLLog;

import org.json.JSONObject;

import core.ChoreographerHolder;
import base.ErrorLogger;
import app.oaid.OneTrackClient;
import app.ui2.ViewHelper;

/**
 * Runnable for screen work: type 0 saves page-end duration data; any other type polls whether the
 * screen has turned on.
 */
public final class ScreenCheckTask implements Runnable {
    public final int type;
    public final Object target;
    public final Serializable argument;
    /**
     * For type 0 this is the page duration; otherwise it is the uptime at which polling started,
     * used to report elapsed time.
     */
    public final long time;

    public ScreenCheckTask(Object target, Serializable serializable, long time, int i) {
        this.type = i;
        this.target = target;
        this.argument = serializable;
        this.time = time;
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
                    long duration = this.time;
                    TrackConfig trackConfig = (TrackConfig)choreographerHolder.config;
                    String payload = OneTrackUtils.buildClassDurationPayload(pageName, duration, oneTrackClient, properties, trackConfig);
                    // Stored rather than sent, overwriting any earlier page-end payload.
                    ViewHelper.putPrefString("page_end", payload);
                    return;
                }
                catch (Exception exception) {
                    ErrorLogger.logError(exception, new StringBuilder("savePageEndData error:"), "BaseOneTrackImp");
                    return;
                }
            default:
                boolean interactive;
                UpsideDownController upsideDownController;
                // The one-element array is shared across reposts of this same runnable, so the
                // count persists between polls.
                int[] attempts = (int[])this.argument;
                attempts[0] = attempts[0] + 1;
                PowerManager powerManager = (upsideDownController = (UpsideDownController)this.target).powerManager;
                if (powerManager != null) {
                    try {
                        interactive = powerManager.isInteractive();
                    }
                    catch (Exception exception) {
                        FLLog.e("UpsideDownController", "Failed to check screen state", exception);
                        // A failed or unavailable check counts as screen off, so polling continues
                        // until the attempt limit.
                        interactive = false;
                    }
                } else {
                    interactive = false;
                }
                // Re-polls every 50 ms until the screen is on or 20 attempts have passed.
                if (interactive || attempts[0] >= 20) {
                    long elapsed = SystemClock.uptimeMillis() - this.time;
                    if (interactive) {
                        FLLog.d("UpsideDownController", "Screen is on, duration: " + elapsed + "ms");
                    } else {
                        FLLog.w("UpsideDownController", "Screen check timeout after " + attempts[0] + " attempts");
                    }
                    // Both exits clear the waiting state and retry task and unregister the sensor.
                    upsideDownController.waitingForScreenOn = false;
                    upsideDownController.wakeRetryTask = null;
                    upsideDownController.unregisterSensor();
                    return;
                }
                upsideDownController.mainHandler.postDelayed(this, 50L);
                return;
        }
    }
}
