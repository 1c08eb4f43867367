/*
 * Runnable that registers, unregisters or times out an UpsideDownController's sensor listener,
 * chosen by type. Registering also arms a type-2 task, kept in sensorToggleTask, that calls
 * unregisterSensor one second later unless it is removed first. Type 1 unregisters the listener
 * and resets the controller's detection state.
 */
package app.screen;

import logger.FLLog;

public final class UpsideDownTask implements Runnable {

    public final UpsideDownController controller;
    public final int type;

    public UpsideDownTask(UpsideDownController upsideDownController, int i) {
        this.type = i;
        this.controller = upsideDownController;
    }

    @Override
    public final void run() {
        int i = this.type;
        UpsideDownController upsideDownController = this.controller;
        switch (i) {
            case 0:
                try {
                    upsideDownController.sensorManager.registerListener(upsideDownController.sensorListener, upsideDownController.upsideDownSensor, 0);
                    FLLog.i("UpsideDownController", "Upside down sensor registered with FASTEST delay");
                    // Any earlier timeout is removed first, so repeated registrations leave one
                    // pending timeout, due 1000 ms after the latest one.
                    UpsideDownTask previousTimeout = upsideDownController.sensorToggleTask;
                    if (previousTimeout != null) {
                        upsideDownController.mainHandler.removeCallbacks(previousTimeout);
                        upsideDownController.sensorToggleTask = null;
                    }
                    // Unregister automatically if nothing stops the sensor within a second
                    UpsideDownTask timeoutTask = upsideDownController.sensorToggleTask = new UpsideDownTask(upsideDownController, 2);
                    upsideDownController.mainHandler.postDelayed(timeoutTask, 1000L);
                } catch (Exception e) {
                    FLLog.e("UpsideDownController", "Failed to register upside down sensor", e);
                    // On failure sensorRegistered is cleared under the controller's monitor, and
                    // no timeout has been armed.
                    synchronized (upsideDownController) {
                        upsideDownController.sensorRegistered = false;
                    }
                }
                return;
            case 1:
                try {
                    upsideDownController.sensorManager.unregisterListener(upsideDownController.sensorListener);
                    // Detection state is cleared along with the listener, so a later registration
                    // starts with no current business, pending business or key.
                    upsideDownController.upsideDownState = 0;
                    upsideDownController.stateValid = false;
                    upsideDownController.currentBusiness = null;
                    upsideDownController.pendingBusiness = null;
                    upsideDownController.pendingKey = null;
                    FLLog.i("UpsideDownController", "Upside down sensor unregistered");
                    return;
                } catch (Exception e) {
                    FLLog.e("UpsideDownController", "Failed to unregister upside down sensor", e);
                    return;
                }
            default:
                FLLog.w("UpsideDownController", "Sensor timeout, auto unregistering");
                upsideDownController.unregisterSensor();
                return;
        }
    }
}
