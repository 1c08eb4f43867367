/*
 * Runnable that performs one DozeService step chosen by type. Type 0 moves to state 4 and reports
 * doze suspend as started. Types 1 and 3 unregister the near/away listener and the light listener.
 * Type 2 registers the near/away listener, and any other type registers the light listener. Both
 * registrations pass the service's sensorHandler, so callbacks run on that handler's thread.
 */
package app.screen;

import com.xiaomi.subscreencenter.doze.DozeService;

public final class DozeServiceTask implements Runnable {

    public final DozeService service;
    public final int type;

    public DozeServiceTask(DozeService dozeService, int i) {
        this.service = dozeService;
        this.type = i;
    }

    @Override
    public final void run() {
        DozeService dozeService = this.service;
        switch (this.type) {
            case 0:
                dozeService.setDozeScreenState(4);
                dozeService.onDozeSuspendChanged(true);
                return;
            case 1:
                dozeService.sensorManager.unregisterListener(dozeService.nonUiListener);
                return;
            case 2:
                dozeService.sensorManager.registerListener(dozeService.nonUiListener, dozeService.nonUiSensor, 3, 0, dozeService.sensorHandler);
                return;
            case 3:
                dozeService.sensorManager.unregisterListener(dozeService.lightListener);
                return;
            default:
                dozeService.sensorManager.registerListener(dozeService.lightListener, dozeService.lightSensor, 3, 0, dozeService.sensorHandler);
        }
    }
}
