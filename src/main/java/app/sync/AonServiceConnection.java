package app.sync;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.actionsheet.DispatchRunnable;
import app.actionsheet.DispatchTask;
import logger.FLLog;

/**
 * Sends service lifecycle events to the controller's work handler, so the binding state is only
 * changed on that thread.
 */
public final class AonServiceConnection implements ServiceConnection {
    public final AonController controller;

    public AonServiceConnection(AonController aonController) {
        this.controller = aonController;
    }

    @Override
    public final void onBindingDied(ComponentName componentName) {
        FLLog.w("AonController", "on rear aon service bindingDied");
        // A dead binding is always unbound first. It is rebound only if widget listeners are
        // still registered, and both tasks are posted in that order.
        this.controller.workHandler.post(new AonBindTask(this.controller, 0));
        // The widget listeners are read under the controller's lock.
        synchronized (this.controller.lock) {
            if (!this.controller.listeners.isEmpty()) {
                this.controller.workHandler.post(new AonBindTask(this.controller, 1));
            }
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        FLLog.w("AonController", "on rear aon service connected");
        this.controller.workHandler.post(new DispatchTask(this, 14, iBinder));
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        FLLog.w("AonController", "on rear aon service disconnected");
        this.controller.workHandler.post(new DispatchRunnable(this, 17));
    }
}
