/*
 * Feeds two sensors into a shared DozeService. Type 0 turns a near/away reading into inPocket, and
 * any other type turns a light level into lowLight. Each then moves the screen between state 1,
 * which the logs call off, and state 4, which they call doze_suspend. The two flags gate each
 * other: going away wakes the screen only if light is not low, and high light wakes it only if not
 * in pocket. A delayed lowLightAlarm turns a lasting level-3 reading into low light.
 */
package app.screen;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.xiaomi.subscreencenter.doze.DozeService;

import logger.FLLog;

public final class DozeSensorListener implements SensorEventListener {

    private void onSensorAdded(Sensor sensor, int i) {}

    private void onSensorRemoved(Sensor sensor, int i) {}

    public final int type;
    public final DozeService service;

    public DozeSensorListener(DozeService dozeService, int i) {
        this.type = i;
        this.service = dozeService;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
        int i2 = this.type;
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        switch (this.type) {
            case 0:
                float[] fArr = sensorEvent.values;
                if (fArr != null) {
                    // Only the first value is read. A reading of 1 or more counts as near and
                    // exactly 0 as away; values strictly between 0 and 1 change nothing.
                    float f = fArr[0];
                    DozeService dozeService = this.service;
                    if (f >= 1.0f) {
                        FLLog.w("SubScreenDozeService", "non ui sensor update -> near so screen turn off");
                        dozeService.inPocket = true;
                        dozeService.setDozeScreenState(1);
                        return;
                    } else if (f == 0.0f) {
                        dozeService.inPocket = false;
                        FLLog.w("SubScreenDozeService", "non ui sensor update -> away so screen turn doze_suspend, light = " + dozeService.lowLight + ", displayState = " + dozeService.getDozeScreenState());
                        // The screen wakes only from state 1 and only when light is not low, so
                        // going away in the dark keeps the screen off.
                        if (dozeService.getDozeScreenState() == 1 && !dozeService.lowLight) {
                            dozeService.prepareDozeSuspend();
                            dozeService.setDozeScreenState(4);
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                float[] fArr2 = sensorEvent.values;
                if (fArr2 != null) {
                    // The reading is truncated to an int, so 2.9 counts as 2. Levels 1 and 2 mean
                    // low, 3 starts a delayed low, 4 and 5 mean high, and any other level is
                    // ignored.
                    int i = (int) fArr2[0];
                    DozeService dozeService2 = this.service;
                    if (i != 1) {
                        if (i == 2) {
                            FLLog.w("SubScreenDozeService", "light sensor update -> low so screen turn off");
                            dozeService2.setDozeScreenState(1);
                            dozeService2.lowLightAlarm.cancel();
                            dozeService2.lowLight = true;
                            return;
                        } else if (i == 3) {
                            // Repeated level-3 readings keep the first pending alarm rather than
                            // restarting it. The 300000 ms (5 min) delay therefore counts from the
                            // first such reading.
                            if (dozeService2.lowLightAlarm.scheduled) {
                                return;
                            }
                            FLLog.w("SubScreenDozeService", "light sensor update low light delay 5 min");
                            dozeService2.lowLightAlarm.schedule(300000L);
                            return;
                        } else if (i != 4 && i != 5) {
                            return;
                        } else {
                            FLLog.w("SubScreenDozeService", "light sensor update -> high so screen turn doze_suspend, pocket = " + dozeService2.inPocket + ", displayState = " + dozeService2.getDozeScreenState());
                            if (dozeService2.getDozeScreenState() == 1 && !dozeService2.inPocket) {
                                dozeService2.prepareDozeSuspend();
                                dozeService2.setDozeScreenState(4);
                            }
                            // High light clears lowLight and any pending alarm even when the state
                            // change above is skipped.
                            dozeService2.lowLight = false;
                            dozeService2.lowLightAlarm.cancel();
                            return;
                        }
                    }
                    // Level 1 reaches here and is handled the same way as level 2.
                    FLLog.w("SubScreenDozeService", "light sensor update -> low so screen turn off");
                    dozeService2.setDozeScreenState(1);
                    dozeService2.lowLightAlarm.cancel();
                    dozeService2.lowLight = true;
                }
        }
    }
}
