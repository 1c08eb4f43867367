/*
 * Holds the shared state for one connection to the AON service. This state covers the target
 * component, the service connection and binder listener stub, the bound and listening flags, a
 * listener set guarded by lock, and handlers for the main thread and a background thread. Bind and
 * unbind run as AonBindTask on workHandler, and service callbacks are reposted to mainHandler.
 */
package app.sync;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.miui.maml.data.aon.IMiAON;
import com.xiaomi.subscreencenter.SubScreenCenterApp;

import app.device.BgThread;

import java.util.HashSet;

public final class AonController {
    public final ComponentName aonComponent;
    /**
     * Guards listeners; AonServiceConnection reads that set only inside synchronized(lock).
     */
    public final Object lock;
    public final HashSet pendingCallbacks;
    public final HashSet listeners;
    /**
     * Set by AonBindTask only after a successful bindService and cleared when it unbinds.
     */
    public boolean bound;
    public final AonServiceConnection connection;
    public final Handler mainHandler;
    public IMiAON aonService;
    public final AonCallbackStub listenerStub;
    public final Context appContext;
    /**
     * The unbind path unregisters listenerStub from the service only while this is true.
     */
    public boolean listening;
    public final Handler workHandler;

    public AonController() {
        this.aonComponent = new ComponentName("com.xiaomi.aon", "com.xiaomi.aon.AONService");
        this.lock = new Object();
        this.pendingCallbacks = new HashSet<>();
        this.listeners = new HashSet<>();
        this.connection = new AonServiceConnection(this);
        this.listenerStub = new AonCallbackStub(this);
        // Requires SubScreenCenterApp.instance to be set when construction runs, which happens
        // when AonControllerHolder is first initialized.
        this.appContext = SubScreenCenterApp.instance.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.workHandler = new Handler(BgThread.getHandler().getLooper());
    }

}
