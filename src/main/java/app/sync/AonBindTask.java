/*
 * Performs one bind or unbind step for the AON service on an AonController. AonServiceConnection
 * posts these tasks to the controller's work handler. Type 0 unbinds: it unregisters the listener
 * stub under code 256 if listening, then unbinds the connection and clears bound and aonService.
 * Any other type binds to aonComponent and sets bound only when bindService reports success. Each
 * path checks bound first, so a second bind or unbind in a row is logged and ignored.
 */
package app.sync;

import android.content.Context;
import android.content.Intent;

import logger.FLLog;

public final class AonBindTask implements Runnable {
    public final AonController controller;
    public final int type;

    public AonBindTask(AonController aonController, int type) {
        this.type = type;
        this.controller = aonController;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0 -> {
                AonController aonController = this.controller;
                if (!aonController.bound) {
                    FLLog.e("AonController", "AonService not bind");
                    return;
                }
                if (aonController.aonService != null && aonController.listening && aonController.bound) {
                    try {
                        // A failed unregister is only logged; listening is still cleared and the
                        // unbind below still runs.
                        aonController.aonService.unregisterListener(256, aonController.listenerStub);
                    } catch (Exception exception) {
                        FLLog.e("AonController", "unregisterCallBack fail: " + exception.getMessage());
                    }
                    aonController.listening = false;
                }
                var aonServiceConnection = aonController.connection;
                aonController.appContext.unbindService(aonServiceConnection);
                aonController.bound = false;
                aonController.aonService = null;
                FLLog.w("AonController", "on rear aon unbind service");
            }
            default -> {
                AonController aonController = this.controller;
                if (aonController.bound) {
                    FLLog.e("AonController", "AonService already bind");
                    return;
                }
                var intent = new Intent();
                intent.setComponent(aonController.aonComponent);
                Context context = aonController.appContext;
                var aonServiceConnection = aonController.connection;
                // bound is set only on success, so a failed attempt leaves the flag false and a
                // later bind task can try again.
                if (!context.bindService(intent, aonServiceConnection, 67108865)) {
                    FLLog.e("AonController", "aon bind service fail!");
                    // The connection is unbound even after a failed bind, leaving no
                    // half-registered connection behind.
                    context.unbindService(aonServiceConnection);
                } else {
                    aonController.bound = true;
                    FLLog.w("AonController", "on rear aon bind service");
                }
            }
        }
    }
}
