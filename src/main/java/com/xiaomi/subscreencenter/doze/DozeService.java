/*
 * Runs a windowless dream that dozes a display and switches a pocket sensor and a light sensor on
 * and off around it. onCreate must run first: it looks up both sensors and builds the low-light
 * alarm that later methods cancel. onDreamingStarted sets the screen state, starts dozing and
 * schedules dozeTimeoutTask six seconds later on the main-looper handler. onDreamingStopped
 * removes that task and unregisters the sensors through onDozeSuspendChanged(false). The dreaming
 * flag makes each of those two callbacks act once per start/stop pair, and sensor registration
 * work is posted to the BgThread handler rather than done inline.
 */
package com.xiaomi.subscreencenter.doze;

import android.app.AlarmManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.service.dreams.DreamService;
import android.view.Display;

import app.screen.ActionRunnable;
import app.screen.DozeAlarmListener;
import app.screen.DozeSensorListener;
import app.screen.DozeServiceTask;

import com.xiaomi.subscreencenter.SubScreenCenterApp;

import logger.FLLog;

import app.device.AlarmScheduler;
import app.device.BgThread;
import app.device.ReflectUtils2;

public class DozeService extends DreamService {
    public static final int DEFAULT_VALUE;
    public AlarmScheduler lowLightAlarm;
    public Sensor lightSensor;
    public Sensor nonUiSensor;
    public SensorManager sensorManager;
    public PowerManager.WakeLock wakeLock;
    /**
     * True between a handled onDreamingStarted and the next onDreamingStopped; both callbacks
     * check it, so a repeated callback does nothing.
     */
    public boolean dreaming = false;
    /**
     * These two flags record the state onDozeSuspendChanged last asked for, and are updated before
     * the posted background task runs.
     */
    public boolean nonUiSensorRegistered = false;
    public boolean lightSensorRegistered = false;
    public boolean lowLight = false;
    // Listener kind 1 reads light levels and kind 0 reads the non-UI (pocket) sensor's near/away.
    public final DozeSensorListener lightListener = new DozeSensorListener(this, 1);
    public boolean inPocket = false;
    public final DozeSensorListener nonUiListener = new DozeSensorListener(this, 0);

    /**
     * Posted with a six-second delay when dreaming starts and removed when it stops, so it runs
     * only if dreaming lasts that long.
     */
    public final DozeServiceTask dozeTimeoutTask = new DozeServiceTask(this, 0);
    /**
     * Main-looper handler that holds the timeout task and is also handed to the low-light alarm in
     * onCreate.
     */
    public final Handler sensorHandler = new Handler(Looper.getMainLooper());

    static {
        DEFAULT_VALUE = 0;
    }

    public final void prepareDozeSuspend() {
        // The wake lock is created once and reused; later calls only re-acquire it.
        if (this.wakeLock == null) {
            PowerManager powerManager = getSystemService(PowerManager.class);
            if (powerManager == null) {
                return;
            }
            Class[] objArr = new Class[]{Integer.TYPE, String.class, Integer.TYPE};
            // Arguments follow the types above: the flag value, the wake-lock tag, then the extra
            // trailing int.
            Object[] objArr2 = new Object[]{128, "SubScreenDozeService", 1};
            // newWakeLock is called reflectively with the extra display-id argument
            this.wakeLock = (PowerManager.WakeLock) ReflectUtils2.invokeMethod(powerManager.getClass(), powerManager, "newWakeLock", objArr, objArr2).orElse(null);
        }
        // acquire(300) holds the lock for at most 300 ms before it is released on its own, so each
        // call covers only a short window.
        this.wakeLock.acquire(300);
    }

    /**
     * Clears the pocket and low-light flags and cancels the low-light alarm on every call, even
     * when nothing is registered. The registered flags change here on the calling thread, before the posted task
     * runs, so a repeat call with the same value posts nothing.
     */
    public final void onDozeSuspendChanged(boolean enable) {
        this.lowLight = false;
        this.inPocket = false;
        this.lowLightAlarm.cancel();
        // When device_provisioned is 0 or missing, the flags and alarm are still reset above, but
        // no sensor registration changes and the registered flags keep their values.
        if (Settings.Global.getInt(getContentResolver(), "device_provisioned", 0) != 0) {
            FLLog.w("SubScreenDozeService", "SubScreen non ui and light sensor -> ".concat(enable ? "register" : "unregister"));
            // The outer test passes only when the registered flag differs from enable; e.g.
            // registered false and enable true sets the flag and posts task kind 2, while
            // registered true and enable false clears it and posts kind 1.
            if (this.nonUiSensor != null && ((this.nonUiSensorRegistered && !enable) || (!this.nonUiSensorRegistered && enable))) {
                if (!this.nonUiSensorRegistered || enable) {
                    if (!this.nonUiSensorRegistered && enable) {
                        this.nonUiSensorRegistered = true;
                        BgThread.getHandler().post(new DozeServiceTask(this, 2));
                    }
                } else {
                    this.nonUiSensorRegistered = false;
                    BgThread.getHandler().post(new DozeServiceTask(this, 1));
                }
            }
            // Same pattern for the light sensor, with kind 4 to register and kind 3 to unregister;
            // a sensor whose lookup in onCreate gave null is skipped.
            if (this.lightSensor != null && ((this.lightSensorRegistered && !enable) || (!this.lightSensorRegistered && enable))) {
                if (!this.lightSensorRegistered || enable) {
                    if (!this.lightSensorRegistered && enable) {
                        this.lightSensorRegistered = true;
                        BgThread.getHandler().post(new DozeServiceTask(this, 4));
                    }
                } else {
                    this.lightSensorRegistered = false;
                    BgThread.getHandler().post(new DozeServiceTask(this, 3));
                }
            }
        }
    }

    @Override
    public final void onCreate() {
        FLLog.w("SubScreenDozeService", "onCreate");
        super.onCreate();
        Class[] objArr = new Class[]{Boolean.TYPE};
        Object[] objArr2 = new Object[]{true};
        // setWindowless is a hidden DreamService API
        ReflectUtils2.invokeVoidMethod(getClass(), this, "setWindowless", objArr, objArr2);
        this.sensorManager = (SensorManager) getSystemService("sensor");
        // Asks for the wake-up variant, which can be null; onDozeSuspendChanged checks for
        // that.
        this.nonUiSensor = this.sensorManager.getDefaultSensor(33171227, true);
        // The light sensor is also the wake-up variant and may be null, which turns off its half
        // of onDozeSuspendChanged.
        this.lightSensor = this.sensorManager.getDefaultSensor(33171129, true);
        // The alarm is built here, so onDozeSuspendChanged and onDestroy, which both cancel it,
        // depend on onCreate having run.
        this.lowLightAlarm = new AlarmScheduler(getSystemService(AlarmManager.class), new DozeAlarmListener(this, 0), "SubScreenOffAlarmTimeout", sensorHandler);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        FLLog.w("SubScreenDozeService", "onDestroy");
        // Only the low-light alarm is cancelled here; sensor registration is undone in
        // onDreamingStopped.
        this.lowLightAlarm.cancel();
    }

    @Override
    public final void onDreamingStarted() {
        FLLog.w("SubScreenDozeService", "onDreamingStarted");
        super.onDreamingStarted();
        if (!this.dreaming) {
            // State 2 is Display.STATE_ON, which the log in setDozeScreenState prints as ON.
            setDozeScreenState(2);
            startDozing();
            this.dreaming = true;
            sensorHandler.postDelayed(dozeTimeoutTask, 6000);
            // The AOD state and the posted ActionRunnable carry true here and false in
            // onDreamingStopped, so they stay paired with the dreaming flag.
            SubScreenCenterApp.instance.setAodState(true);
            BgThread.getHandler().post(new ActionRunnable(this, true, 0));
        }
    }

    @Override
    public final void onDreamingStopped() {
        FLLog.w("SubScreenDozeService", "onDreamingStopped");
        super.onDreamingStopped();
        if (this.dreaming) {
            this.dreaming = false;
            sensorHandler.removeCallbacks(dozeTimeoutTask);
            // Unregisters whichever sensors are registered; a sensor that was never registered
            // posts nothing.
            onDozeSuspendChanged(false);
            SubScreenCenterApp.instance.setAodState(false);
            BgThread.getHandler().post(new ActionRunnable(this, false, 0));
        }
    }

    @Override
    public final void setDozeScreenState(int state) {
        super.setDozeScreenState(state);
        // The nested conditionals map the five named Display states to text and print any other
        // value as its number; e.g. 3 logs "DOZE" and 6 logs "6".
        FLLog.w("SubScreenDozeService", new StringBuilder("set screen state -> ").append(state != Display.STATE_OFF ? state != Display.STATE_ON ? state != Display.STATE_DOZE ? state != Display.STATE_DOZE_SUSPEND ? state != Display.STATE_UNKNOWN ? Integer.toString(state) : "UNKNOWN" : "DOZE_SUSPEND" : "DOZE" : "ON" : "OFF").toString());
    }
}
