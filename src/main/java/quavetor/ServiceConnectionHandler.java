/*
 * Receives bind callbacks for several services and routes each one by the kind chosen at
 * construction, casting target to the owner type that kind expects. Kind 0 drives the multi-app
 * floating manager: connecting wraps the binder as the floating service, marks it bound and
 * re-sends every record not detached, while disconnecting reports each record as removed and
 * clears the groups and snapshot. Kinds 1 through 8 hand the connected binder to the owner's
 * blocking queue with a one-second offer, and kinds 5 and 6 also clear the holder's binder on
 * disconnect. Any other kind manages the auth session: it stores a local or proxied session, wakes
 * waiters under the owner's lock and links a death recipient.
 */
package quavetor;

import miuix.appcompat.app.floatingactivity.multiapp.IFloatingService;
import miuix.appcompat.app.floatingactivity.multiapp.IServiceNotify;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.receiver.HapticTarget;
import app.subscreen.binder.BinderHolder;
import app.ui2.KeyPath;
import app.widget.util.SubScreenAuthManager;
import auth.AuthConstants;
import auth.AuthSession;
import auth.AuthSessionProxy;
import core.ChoreographerHolder;
import logger.FLLog;

/**
 * One instance serves one connection; kind and target are fixed for its life, and a target of the
 * wrong type for its kind fails with ClassCastException on the first callback that casts it.
 */
public final class ServiceConnectionHandler implements ServiceConnection {
    public final int kind;
    public final Object target;

    public ServiceConnectionHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // Kinds 1 to 4, 7 and 8 ignore the loss; only kinds 0, 5, 6 and the default branch change
        // state here.
        switch (this.kind) {
            case 0: {
                Log.d("MFloatingSwitcher", "onServiceDisconnected");
                MultiAppManager multiAppManager = MultiAppManager.INSTANCE;
                if (multiAppManager != null) {
                    // Removal notices are sent for every record in every group of the current
                    // INSTANCE before anything is cleared; a single group of three records gives
                    // three notifyRemoved calls, each with that record's task id and token.
                    int i = 0;
                    while (true) {
                        SparseArray sparseArray = multiAppManager.groups;
                        if (i >= sparseArray.size()) {
                            // Clearing happens on target, so target and INSTANCE are expected to
                            // be the same manager for the singleton reset below to follow.
                            MultiAppManager multiAppManager2 = (MultiAppManager) this.target;
                            multiAppManager2.groups.clear();
                            multiAppManager2.snapshotRef = null;
                            // Right after clear the size is 0, so this check passes and INSTANCE
                            // becomes null, which makes later callbacks of kind 0 skip their work
                            // until INSTANCE is set again.
                            if (multiAppManager2.groups.size() == 0) {
                                MultiAppManager.INSTANCE = null;
                            }
                            break;
                        } else {
                            Iterator it = ((ArrayList) sparseArray.valueAt(i)).iterator();
                            while (it.hasNext()) {
                                LayoutConfig appRecord = (LayoutConfig) it.next();
                                multiAppManager.notifyRemoved(appRecord.taskId, appRecord.token);
                            }
                            i++;
                        }
                    }
                }
                break;
            }
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            // Kinds 5 and 6 clear the holder's binder field on loss; a reconnect only offers the
            // new binder to the queue and does not set this field.
            case 5:
                ((BinderHolder) this.target).binder = null;
                break;
            case 6:
                ((BinderHolder) this.target).binder = null;
                break;
            case 7:
            case 8:
                break;
            // The session is dropped first, then stopped is reset to false under the owner's lock,
            // the same lock under which onServiceConnected sets it to true.
            default: {
                FLLog.d("SubScreenAuthManager", "Auth service disconnected");
                SubScreenAuthManager subScreenAuthManager = (SubScreenAuthManager) this.target;
                subScreenAuthManager.authSession = null;
                synchronized (subScreenAuthManager.lock) {
                    ((SubScreenAuthManager) this.target).stopped = false;
                }
                break;
            }
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Every branch returns directly, so no kind falls through into another kind's handling.
        switch (this.kind) {
            case 0: {
                Log.d("MFloatingSwitcher", "onServiceConnected");
                MultiAppManager multiAppManager = MultiAppManager.INSTANCE;
                if (multiAppManager != null) {
                    // When the binder's local interface is an IFloatingService the binder itself
                    // is used in-process, otherwise it is wrapped in FloatingServiceProxy for
                    // parcel calls; a null binder leaves service null.
                    multiAppManager.service = iBinder != null
                            ? iBinder.queryLocalInterface("miuix.appcompat.app.floatingactivity.multiapp.IFloatingService") instanceof IFloatingService
                            ? (IFloatingService) iBinder : new FloatingServiceProxy(iBinder) : null;
                    // bound is what the notifier checks before unbinding on command 3, so it has
                    // to be set as soon as the connection exists.
                    multiAppManager.bound = true;
                    int i = 0;
                    while (true) {
                        MultiAppManager multiAppManager2 = (MultiAppManager) this.target;
                        SparseArray sparseArray = multiAppManager2.groups;
                        if (i >= sparseArray.size()) {
                            return;
                        }
                        Iterator it = ((ArrayList) sparseArray.valueAt(i)).iterator();
                        while (it.hasNext()) {
                            LayoutConfig appRecord = (LayoutConfig) it.next();
                            // Detached records are skipped; every other record is added back and
                            // announced with its task id and token, so records kept across a
                            // reconnect reach the new service.
                            if (!appRecord.detached) {
                                multiAppManager2.addRecord(appRecord);
                                multiAppManager2.notifyRecord(appRecord.taskId, appRecord.token);
                            }
                        }
                        i++;
                    }
                }
                return;
            }
            case 1:
                // Kinds 1 to 8 pass the binder to a LinkedBlockingQueue that another thread reads;
                // offer waits up to one second only if the queue is bounded and full, and its
                // false result is ignored, so a full queue drops the binder.
                try {
                    ((LinkedBlockingQueue) ((KeyPath) this.target).queue).offer(iBinder, 1, TimeUnit.SECONDS);
                    return;
                } catch (Exception e) {
                    com.bumptech.glide.d_2.e("ASUSDeviceIDHelper", e.getMessage());
                    return;
                }
            case 2:
                try {
                    ((LinkedBlockingQueue) ((HapticTarget) this.target).queue).offer(iBinder, 1, TimeUnit.SECONDS);
                    return;
                } catch (Exception e2) {
                    com.bumptech.glide.d_2.e("HWDeviceIDHelper", e2.getMessage());
                    return;
                }
            case 3:
                // Kind 3 alone checks for null before offering; LinkedBlockingQueue rejects a null
                // element with NullPointerException, which the other kinds catch and report
                // instead.
                if (iBinder != null) {
                    try {
                        ((LinkedBlockingQueue) ((ChoreographerHolder) this.target).results).offer(iBinder, 1, TimeUnit.SECONDS);
                        return;
                    } catch (Exception e3) {
                        Log.d("HonorDeviceIDHelper", "onServiceConnected get exception: " + e3.getMessage());
                        return;
                    }
                }
                return;
            case 4:
                try {
                    ((LinkedBlockingQueue) ((KeyPath) this.target).queue).offer(iBinder, 1, TimeUnit.SECONDS);
                    return;
                } catch (Exception e4) {
                    // Kind 4 prints the stack trace rather than reporting under a tag.
                    e4.printStackTrace();
                    return;
                }
            case 5:
                try {
                    ((LinkedBlockingQueue) ((BinderHolder) this.target).queue).offer(iBinder, 1, TimeUnit.SECONDS);
                    return;
                } catch (Exception e5) {
                    com.bumptech.glide.d_2.e("OnePlusDeviceIDHelper", e5.getMessage());
                    return;
                }
            case 6:
                try {
                    ((LinkedBlockingQueue) ((BinderHolder) this.target).queue).offer(iBinder, 1, TimeUnit.SECONDS);
                    return;
                } catch (Exception e6) {
                    com.bumptech.glide.d_2.e("OppoDeviceIDHelper", e6.getMessage());
                    return;
                }
            case 7:
                try {
                    ((LinkedBlockingQueue) ((HapticTarget) this.target).queue).offer(iBinder, 1, TimeUnit.SECONDS);
                    return;
                } catch (Exception e7) {
                    com.bumptech.glide.d_2.e("SamsungDeviceIDHelper", e7.getMessage());
                    return;
                }
            case 8:
                try {
                    ((LinkedBlockingQueue) ((KeyPath) this.target).queue).offer(iBinder, 1, TimeUnit.SECONDS);
                    return;
                } catch (Exception e8) {
                    com.bumptech.glide.d_2.e("ZTEDeviceIDHelper", e8.getMessage());
                    return;
                }
            default: {
                // attempts counts earlier failed tries, so a connection on the first try, with
                // attempts at 0, reports 1 attempt.
                FLLog.i("SubScreenAuthManager", "Auth service connected successfully after %d attempt(s)",
                        Integer.valueOf(((SubScreenAuthManager) this.target).attempts + 1));
                int i = AuthConstants.code;
                AuthSession authSession = null;
                // A null binder leaves the session null; a binder whose local interface is an
                // AuthSession is used directly, and any other is wrapped in a new AuthSessionProxy
                // holding the binder.
                if (iBinder != null) {
                    IInterface queryLocalInterface = iBinder.queryLocalInterface("com.xiaomi.xms.auth.IAuthService");
                    if (queryLocalInterface == null || !(queryLocalInterface instanceof AuthSession)) {
                        AuthSessionProxy authSessionProxy = new AuthSessionProxy();
                        authSession = authSessionProxy;
                        authSessionProxy.binder = iBinder;
                    } else {
                        authSession = (AuthSession) queryLocalInterface;
                    }
                }
                SubScreenAuthManager subScreenAuthManager = (SubScreenAuthManager) this.target;
                subScreenAuthManager.authSession = authSession;
                // stopped, attempts and binding change together under the lock, and notifyAll
                // wakes every thread waiting on that lock for the connection.
                synchronized (subScreenAuthManager.lock) {
                    subScreenAuthManager.stopped = true;
                    SubScreenAuthManager subScreenAuthManager2 = (SubScreenAuthManager) this.target;
                    subScreenAuthManager2.attempts = 0;
                    subScreenAuthManager2.binding = false;
                    subScreenAuthManager2.lock.notifyAll();
                }
                // The pending retryTask is removed once connected, so the handler fires no further
                // bind attempt.
                subScreenAuthManager.handler.removeCallbacks(subScreenAuthManager.retryTask);
                try {
                    // The statusCallback death recipient is linked last; if linkToDeath throws
                    // because the remote process has already died, the error is logged and the
                    // stored session stays in place.
                    iBinder.linkToDeath(subScreenAuthManager.statusCallback, 0);
                    return;
                } catch (RemoteException e9) {
                    FLLog.e("SubScreenAuthManager", "Failed to link death recipient", e9);
                    return;
                }
            }
        }
    }
}
