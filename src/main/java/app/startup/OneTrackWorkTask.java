package app.startup;

import app.receiver.ConfigGate;
import app.receiver.OneTrackUtils;
import app.receiver.HapticTarget;
import tracking.AppState;
import app.ui2.ConfigChecker;
import app.ui2.KeyPath;
import app.ui2.TrackConfig;
import app.ui2.ViewHelper;
import app.util.SwitchRegistry;
import app.util.SwitchRegistryHolder;

import android.text.TextUtils;

import core.ChoreographerHolder;
import base.ErrorLogger;
import analytics.event.NotificationParser;
import app.oaid.OneTrackClient;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Runnable that runs one of three startup jobs, chosen by type, against the given holder; every
 * job runs to completion or logs and returns.
 */
public final class OneTrackWorkTask implements Runnable {
    // Selects which job this runnable performs.
    public final int type;
    public final ChoreographerHolder holder;

    public OneTrackWorkTask(ChoreographerHolder choreographerHolder, int i) {
        this.type = i;
        this.holder = choreographerHolder;
    }

    @Override
    public final void run() {
        // Type 0 records the daily-active event, 1 performs first-time initialization, and any
        // other value attaches the config gate to the holder's host.
        switch (this.type) {
            case 0:
                ChoreographerHolder choreographerHolder = this.holder;
                try {
                    ViewHelper.initPrefs();
                    // A missing key reads as 0, which is never today, so the first run always
                    // sends.
                    long lastTime = ViewHelper.prefs.getLong("dau_last_time", 0L);
                    // The stored time is rewritten before sending, so a failure while building or
                    // sending still suppresses a second attempt the same day.
                    if (!NotificationParser.isSameDay(lastTime)) {
                        ViewHelper.putPrefLong("dau_last_time", System.currentTimeMillis());
                        JSONObject properties = ChoreographerHolder.buildCommonProperties(choreographerHolder);
                        String buildDauPayload = OneTrackUtils.buildDauPayload((OneTrackClient) choreographerHolder.client, properties, (TrackConfig) choreographerHolder.config);
                        ((BinderHost) choreographerHolder.host).send("onetrack_dau", buildDauPayload);
                    }
                    return;
                } catch (Exception e) {
                    ErrorLogger.logError(e, new StringBuilder("trackDau error  e:"), "BaseOneTrackImp");
                    return;
                }
            case 1:
                try {
                    // Failures anywhere in initialization are caught as Throwable, not Exception,
                    // so errors as well as exceptions end up in the log.
                    com.bumptech.glide.d_2.c();
                    ConfigChecker.check();
                    AtomicBoolean atomicBoolean = SwitchRegistry.initialized;
                    SwitchRegistry registry = SwitchRegistryHolder.INSTANCE;
                    OneTrackClient oneTrackClient = (OneTrackClient) this.holder.client;
                    oneTrackClient.getClass();
                    registry.getClass();
                    SwitchRegistry.appSwitches.put("ONETRACK_APP_ID", Boolean.FALSE);
                    ((OneTrackClient) this.holder.client).getClass();
                    ViewHelper.initPrefs();
                    // Only written when absent or zero, so the first recorded launch time is kept
                    // across later runs.
                    if (ViewHelper.prefs.getLong("first_launch_time", 0L) == 0) {
                        ViewHelper.putPrefLong("first_launch_time", System.currentTimeMillis());
                    }
                    ((OneTrackClient) this.holder.client).getClass();
                    // isEmpty(null) is true, so this whole block never runs as written.
                    if (!TextUtils.isEmpty(null)) {
                        AppState appState = AppState.getInstance();
                        ((OneTrackClient) this.holder.client).getClass();
                        appState.getClass();
                        if (!TextUtils.isEmpty(null)) {
                            AppState.instanceId = null;
                            if (appState.enabled) {
                                appState.updateInstanceId(null);
                            }
                            ViewHelper.saveInstanceId(AppState.instanceId);
                        }
                    }
                    // Tracking is initialized before the config gate and haptic target, after
                    // launch time and instance id are stored.
                    this.holder.initTracking();
                    // Double-checked creation: the outer check skips the lock once set, the inner
                    // one stops two threads both creating a KeyPath.
                    if (KeyPath.instance == null) {
                        synchronized (KeyPath.class) {
                            if (KeyPath.instance == null) {
                                KeyPath.instance = new KeyPath(0);
                            }
                        }
                    }
                    ConfigGate.update(false);
                    HapticTarget hapticTarget = HapticTarget.getInstance();
                    ((OneTrackClient) this.holder.client).getClass();
                    hapticTarget.init();
                    return;
                } catch (Throwable throwable) {
                    ErrorLogger.logThrowable(throwable, new StringBuilder("init WorkerExecutor execute throwable:"), "BaseOneTrackImp");
                    return;
                }
            default:
                ChoreographerHolder choreographerHolder2 = this.holder;
                ConfigGate.attach((BinderHost) choreographerHolder2.host);
                return;
        }
    }
}
