package app.dalvanix;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.xiaomi.subscreencenter.SubScreenLauncher;

import logger.FLLog;

/**
 * Runnable that performs one launcher action picked by an int code. The code selects updating the
 * gesture cookie, removing or adding focusRunnable as a listener on the large-area touch sensor,
 * hiding the pin delete confirmation view, or removing the camera view.
 */
public final class LauncherTask implements Runnable {
    public final int action;
    public final SubScreenLauncher launcher;

    public LauncherTask(SubScreenLauncher subScreenLauncher, int i) {
        action = i;
        launcher = subScreenLauncher;
    }

    @Override
    public final void run() {
        SubScreenLauncher subScreenLauncher = launcher;
        switch (action) {
            case 0:
                int i = SubScreenLauncher.INITIAL_FLAGS;
                subScreenLauncher.updateGestureCookie();
                return;
            case 1:
                // Case 1 undoes the registration made by case 2. Both cases use the same
                // focusRunnable listener object.
                subScreenLauncher.sensorManager.unregisterListener(subScreenLauncher.focusRunnable);
                return;
            case 2:
                SensorManager sensorManager = subScreenLauncher.sensorManager;
                Sensor sensor = subScreenLauncher.largeAreaTouchSensor;
                // Rate 3 is SensorManager.SENSOR_DELAY_NORMAL.
                sensorManager.registerListener(subScreenLauncher.focusRunnable, sensor, 3);
                return;
            case 3:
                int i2 = SubScreenLauncher.INITIAL_FLAGS;
                // Codes 3 and 4 do the same work.
                subScreenLauncher.hidePinDeleteConfirmView();
                return;
            case 4:
                subScreenLauncher.hidePinDeleteConfirmView();
                return;
            // Any code other than 0 to 4 removes the camera view through panelHelper.
            default:
                FLLog.d("G", "onTransitionConsumed remove PreCamera" + subScreenLauncher);
                subScreenLauncher.panelHelper.removeCameraView();
                return;
        }
    }
}
