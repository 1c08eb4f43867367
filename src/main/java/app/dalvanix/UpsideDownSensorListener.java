package app.dalvanix;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.PowerManager;
import android.os.SystemClock;

import app.device.ReflectUtils2;
import app.screen.UpsideDownController;
import com.xiaomi.subscreencenter.SubScreenCenterApp;
import com.xiaomi.subscreencenter.SubScreenLauncher;

import logger.FLLog;

/**
 * Sensor event listener with two modes: mode 0 puts the sub screen to sleep on a large touch area,
 * any other mode tracks whether the device is held or upside down.
 */
public final class UpsideDownSensorListener implements SensorEventListener {
    public final int mode;
    public final Object target;

    public UpsideDownSensorListener(Object target, int type) {
        this.mode = type;
        this.target = target;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Accuracy changes are ignored in both modes.
        int i = this.mode;
    }
    @Override
    public final void onSensorChanged(SensorEvent event) {
        switch(this.mode) {
            case 0:
                // Puts the sub screen to sleep when the sensor reports a large touch area.
                float[] f5 = event.values;
                // Only a value of exactly 1.0 counts as a large touch area; other values are
                // ignored.
                if (f5 != null && f5[0] == 1.0f) {
                    FLLog.w("SubScreenLauncher", "SubScreen go to sleep because large touch area");
                    PowerManager powerManager = ((SubScreenLauncher) this.target).powerManager;
                    Class[] param4_types = {Integer.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE};
                    // goToSleep is called by reflection with reason 1 and flags 0, timestamped
                    // with uptimeMillis as PowerManager expects.
                    Object[] param5_args = {1, Long.valueOf(SystemClock.uptimeMillis()), 0, 0};
                    ReflectUtils2.invokeVoidMethod(powerManager, "goToSleep", param4_types, param5_args);
                }
                return;
            default:
                /*
                 * Tracks whether the device is held or upside down. When a ringing notification is present,
                 * turning the device upside down wakes the screen, and turning it back ensures AOD display.
                 */
                float[] fArr = event.values;
                if (fArr != null && fArr.length != 0) {
                    float currentValue3 = fArr[0];
                    UpsideDownController controller = (UpsideDownController) this.target;
                    int previousState3 = controller.upsideDownState;

                    // Detect state based on current hardware value
                    int currentState3;
                    // Exact 1.0 means held, exact 0.0 upside down; any other reading keeps the
                    // previous state.
                    if (currentValue3 == 1.0f) {
                        currentState3 = 1; // HELD
                        controller.upsideDownState = currentState3;
                        FLLog.d("UpsideDownController", "Device is held (screen up)");
                    } else if (currentValue3 == 0.0f) {
                        currentState3 = 2; // UPSIDE_DOWN
                        controller.upsideDownState = currentState3;
                        FLLog.d("UpsideDownController", "Device is upside down (screen down)");
                    } else {
                        currentState3 = previousState3;
                    }

                    // First valid state detected
                    if (!controller.stateValid) {
                        controller.stateValid = true;
                        String stateName3 = currentState3 == 1 ? "HELD" : currentState3 == 2 ? "UPSIDE_DOWN" : "UNKNOWN";
                        FLLog.d("UpsideDownController", "Initial state received: " + stateName3);

                        // Report the initial upside-down state
                        controller.dispatchUpsideDownState(controller.upsideDownState == 2);
                    }

                    // State changed - check if we need to take action
                    if (previousState3 != currentState3) {
                        String prevStateName3 = previousState3 == 1 ? "HELD" : previousState3 == 2 ? "UPSIDE_DOWN" : "UNKNOWN";
                        String currStateName3 = currentState3 == 1 ? "HELD" : currentState3 == 2 ? "UPSIDE_DOWN" : "UNKNOWN";
                        FLLog.d("UpsideDownController", "Device state changed from " + prevStateName3 + " to " + currStateName3);

                        // When device flips upside down, wake the screen for a ringing notification
                        if (currentState3 == 2) { // UPSIDE_DOWN
                            // The screen wakes only while a ringing business is active; otherwise
                            // flipping is just recorded.
                            if (controller.currentBusiness != null) {
                                FLLog.d("UpsideDownController", "Ringing notification detected in upside down state, waking up screen");
                                controller.wakeUpScreen(controller.currentBusiness, "DeviceStateChange");
                            }
                        } else if (currentState3 == 1 && previousState3 == 2) {
                            // Changed from upside down to held - check if we need to ensure AOD display
                            if (controller.currentBusiness != null) {
                                SubScreenCenterApp screenApp = controller.screenCenterApp;
                                if (screenApp == null || !screenApp.aodActive) {
                                    return;
                                }
                                FLLog.d("UpsideDownController", "Ensuring AOD display for ringing notification in held state");
                                screenApp.setAodState(true);
                            }
                        }
                    }
                }
        }
    }
}
