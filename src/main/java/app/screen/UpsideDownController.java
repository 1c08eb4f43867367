/*
 * Tracks whether the device is upside down while an incall, alarm or countdown notification is
 * ringing, and reports that state to the ringing-widget store. onNotificationUpdated is the entry
 * point: it records the business and key as pending and registers the sensor on a ringing update,
 * and unregisters it on any other update. registerSensor and unregisterSensor change
 * sensorRegistered under the object lock and hand the actual work to the background thread as
 * UpsideDownTask posts. dispatchUpsideDownState consumes the pending key once. When the state
 * reads upside down and the always-on display is active, wakeUpScreen also wakes the device.
 */
package app.screen;

import app.startup.ScreenCheckTask;

import app.dalvanix.UpsideDownSensorListener;
import app.dalvanix.DalvaNixManager;

import app.receiver.DispatchTask;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import app.widget.util.DalvaNixUtils;

import com.xiaomi.subscreencenter.SubScreenCenterApp;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import logger.FLLog;

import app.device.ReflectUtils2;
import app.device.BgThread;

public final class UpsideDownController {
    private static final String TAG = "UpsideDownController";
    private static final String WAKE_TAG_PREFIX = "UpsideDownController:";
    public final PowerManager powerManager;
    public final SensorManager sensorManager;
    public SubScreenCenterApp screenCenterApp = SubScreenCenterApp.instance;
    public Sensor upsideDownSensor;
    public boolean sensorRegistered = false;
    /**
     * Only the value 2 is read as upside down by onNotificationUpdated.
     */
    public int upsideDownState = 0;
    /**
     * Cleared on each registerSensor call; while it is false, onNotificationUpdated defers the
     * dispatch to a DispatchTask instead of reading upsideDownState.
     */
    public boolean stateValid = false;
    public String currentBusiness = null;
    /**
     * Set while a wake-up is in flight so repeated triggers do not wake again; unregisterSensor
     * and a failed wake clear it.
     */
    public boolean waitingForScreenOn = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ScreenCheckTask wakeRetryTask = null;
    public final UpsideDownSensorListener sensorListener = new UpsideDownSensorListener(this, 1);
    /**
     * The pending fields are volatile so a dispatch running on another thread sees the latest
     * values written by onNotificationUpdated.
     */
    public volatile String pendingBusiness = null;
    public volatile String pendingKey = null;
    public volatile DalvaNixManager pendingStore = null;
    public UpsideDownTask sensorToggleTask = null;

    public UpsideDownController(SubScreenCenterApp app) {
        this.sensorManager = (SensorManager) app.getSystemService("sensor");
        this.powerManager = (PowerManager) app.getSystemService("power");
        SensorManager sensorManager = this.sensorManager;
        // Without a sensor manager upsideDownSensor stays null, and registerSensor then returns
        // without doing anything.
        if (sensorManager != null) {
            // vendor-specific wake-up sensor type for the upside-down gesture
            this.upsideDownSensor = sensorManager.getDefaultSensor(33171024, true);
            if (this.upsideDownSensor != null) {
                FLLog.i(TAG, "Upside down sensor initialized (not registered)");
            } else {
                FLLog.w(TAG, "Upside down sensor not available");
            }
        }
    }

    /**
     * The fields are copied to locals first so one call works on one consistent set even if
     * another thread rewrites them meanwhile.
     */
    public final void dispatchUpsideDownState(boolean isUpsideDown) {
        final String business = this.pendingBusiness;
        final String key = this.pendingKey;
        final DalvaNixManager store = this.pendingStore;
        // Nothing happens until pendingStore has been set and a ringing update has supplied a
        // business and key.
        if (store == null || business == null || key == null) {
            return;
        }
        FLLog.d(TAG, "Notifying upside-down state: %s for key: %s, business: %s", Boolean.valueOf(isUpsideDown), key, business);
        ConcurrentHashMap<String, Bundle> pendingMap = store.pendingRingingWidgets;
        ArrayList<String> arrayList = DalvaNixUtils.supportedBusinesses;
        FLLog.d("DalvaNixUtils", "Received upside-down state: %s for %s, business: %s", Boolean.valueOf(isUpsideDown), key, business);
        // Removing the bundle rather than reading it means each pending notification is dispatched
        // at most once.
        Bundle bundle = pendingMap.remove(key);
        if (bundle == null) {
            FLLog.w("DalvaNixUtils", "No pending notification for key: %s", key);
        } else {
            long pendingTime = bundle.getLong("__pending_timestamp", 0L);
            // pending notifications older than one second are dropped
            if (pendingTime == 0 || System.currentTimeMillis() - pendingTime > 1000) {
                FLLog.w("DalvaNixUtils", "Pending notification timeout, ignoring: %s", key);
            } else {
                DalvaNixUtils.dispatchPending(bundle, isUpsideDown, store.statusObserver);
            }
        }
        // The key is cleared on every path, even when nothing was found, so a repeated call does
        // nothing; pendingStore is kept for later rings.
        this.pendingBusiness = null;
        this.pendingKey = null;
    }

    public final void onNotificationUpdated(String business, String key, boolean ringing) {
        boolean z = false;
        FLLog.d(TAG, "onNotificationUpdated: business=%s, key=%s, ringing=%s", business, key, Boolean.valueOf(ringing));
        // A null or unlisted business counts as non-ringing: the current business is forgotten and
        // the sensor released.
        if (business == null || (!"incall".equals(business) && !"alarm".equals(business) && !"countdown".equals(business))) {
            if (this.currentBusiness != null) {
                FLLog.d(TAG, "Clearing ringing business, was: " + this.currentBusiness);
                this.currentBusiness = null;
            }
            synchronized (this) {
                if (this.sensorRegistered) {
                    FLLog.d(TAG, "Non-ringing notification, unregistering sensor");
                    unregisterSensor();
                }
            }
            return;
        }
        if (!ringing) {
            if (this.currentBusiness != null) {
                FLLog.d(TAG, "Clearing non-ringing business: %s", business);
                this.currentBusiness = null;
            }
            synchronized (this) {
                if (this.sensorRegistered) {
                    FLLog.d(TAG, "Non-ringing notification, unregistering sensor");
                    unregisterSensor();
                }
            }
            return;
        }
        // The pending business and key are recorded before registration, so a delayed DispatchTask
        // can find them.
        this.currentBusiness = business;
        this.pendingBusiness = business;
        this.pendingKey = key;
        synchronized (this) {
            // Right after registration stateValid is false, so the dispatch is deferred by 50 ms
            // instead of being made with stale state.
            if (!this.sensorRegistered) {
                FLLog.d(TAG, "Ringing notification detected, registering sensor: " + business);
                registerSensor();
                String source = "NotificationUpdate:" + key;
                int[] j = {0};
                this.mainHandler.postDelayed(new DispatchTask(this, j, business, source), 50L);
                return;
            }
        }
        // no sensor reading yet: check again shortly
        if (!this.stateValid) {
            String source2 = "NotificationUpdate:" + key;
            int[] j2 = {0};
            this.mainHandler.postDelayed(new DispatchTask(this, j2, business, source2), 50L);
            return;
        }
        if (this.upsideDownState == 2) {
            z = true;
        }
        dispatchUpsideDownState(z);
        // The screen is woken only for an upside-down reading while the always-on display is
        // active.
        if (z && this.screenCenterApp != null && this.screenCenterApp.aodActive) {
            String source3 = "NotificationUpdate:" + key;
            wakeUpScreen(business, source3);
        }
    }

    public final void wakeUpScreen(String business, String source) {
        if (this.screenCenterApp == null) {
            FLLog.w(TAG, "SubScreenCenterApp is null");
            return;
        }
        // This guard stops a second wake request while the screen-check task from the first one is
        // still pending.
        if (this.waitingForScreenOn) {
            FLLog.d(TAG, "Already waiting for screen on, skip wake up");
            return;
        }
        String wakeTag = WAKE_TAG_PREFIX + business;
        FLLog.d(TAG, "Performing wake up - business: " + business + ", source: " + source);
        try {
            // The flag is set before the reflective call so the catch block can reset it if the
            // call throws.
            this.waitingForScreenOn = true;
            // PowerManager.wakeUp(long, int, String, int) is a hidden API, so it is invoked by reflection
            ReflectUtils2.invokeVoidMethod(this.powerManager, "wakeUp", new Class[]{Long.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Long.valueOf(SystemClock.uptimeMillis()), 2, wakeTag, 1);
            FLLog.d(TAG, "PowerManager.wakeUp() called successfully");
            // The earlier check task is removed so only one ScreenCheckTask is queued at a time.
            if (this.wakeRetryTask != null) {
                this.mainHandler.removeCallbacks(this.wakeRetryTask);
            }
            long wakeStartTime = SystemClock.uptimeMillis();
            int[] j = {0};
            this.wakeRetryTask = new ScreenCheckTask(this, j, wakeStartTime, 1);
            this.mainHandler.postDelayed(this.wakeRetryTask, 50L);
        } catch (Exception e) {
            FLLog.e(TAG, "Failed to wake up screen by reflection, using fallback", e);
            // Fallback when reflection fails: the always-on display state is turned off on the app
            // instead.
            this.screenCenterApp.setAodState(false);
            this.waitingForScreenOn = false;
        }
    }

    public final void registerSensor() {
        if (this.sensorManager == null || this.upsideDownSensor == null) {
            return;
        }
        // The flag is claimed under the lock so two concurrent callers cannot both post a
        // registration task.
        synchronized (this) {
            if (this.sensorRegistered) {
                FLLog.d(TAG, "Sensor already registered, skip");
                return;
            }
            this.sensorRegistered = true;
        }
        // The previous reading is invalidated so dispatches wait for the newly registered sensor.
        this.stateValid = false;
        BgThread.getHandler().post(new UpsideDownTask(this, 0));
    }

    public final void unregisterSensor() {
        synchronized (this) {
            if (this.sensorManager == null || !this.sensorRegistered) {
                return;
            }
            this.sensorRegistered = false;
        }
        // The pending main-thread tasks are cancelled before the background post so none of them
        // runs after the sensor is released.
        if (this.sensorToggleTask != null) {
            this.mainHandler.removeCallbacks(this.sensorToggleTask);
            this.sensorToggleTask = null;
        }
        if (this.wakeRetryTask != null) {
            this.mainHandler.removeCallbacks(this.wakeRetryTask);
            this.wakeRetryTask = null;
        }
        // Cleared so the next ring can wake the screen again.
        this.waitingForScreenOn = false;
        BgThread.getHandler().post(new UpsideDownTask(this, 1));
    }
}
