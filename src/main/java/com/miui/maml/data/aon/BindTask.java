/*
 * Carries one deferred bind step for AONService as a Runnable: AONService posts a mode 0 task on
 * its Handler two seconds after a failed bind, and runs a mode 1 task on a single-thread executor
 * to bind off the calling thread.
 */
package com.miui.maml.data.aon;

import android.os.Handler;

public final class BindTask implements Runnable {
    public final Handler handler;
    public final int mode;
    public final AONService service;

    // mode 0 restarts the bind process, any other mode binds right away
    public BindTask(AONService service, Handler handler, int mode) {
        this.mode = mode;
        this.service = service;
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                AONService.requestBind(this.service, this.handler);
                return;
            default:
                AONService.bindServiceNow(this.service, this.handler);
                return;
        }
    }
}
