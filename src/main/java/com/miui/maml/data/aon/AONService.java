/*
 * Keeps one shared binding to a remote IMiAON service, found by intent action and package, and
 * forwards listener calls to it. After initializeService, the first bindService call only creates
 * the ServiceConnection; later calls bind, retrying through BindTask two seconds after each
 * failure, up to MAX_RECONNECT_ATTEMPTS times. onServiceConnected stores the interface and links a
 * death recipient, and a disconnect or binder death clears it and notifies the DeathCallback.
 * serviceLock guards this state and a count of accepted registrations, which must be zero or less
 * before unbindService releases the binding.
 */
package com.miui.maml.data.aon;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class AONService {
    private static final String AON_SERVICE = "com.xiaomi.aon.AONService";
    private static final String AON_SERVICE_PACKAGE = "com.xiaomi.aon";
    /**
     * Checked in bindService whenever a connection exists but no service is held: attempts 1 to 5
     * each start a bind, and the sixth such call gives up and resets the count to 0.
     */
    private static final int MAX_RECONNECT_ATTEMPTS = 5;
    private static final long RECONNECT_DELAY_MS = 2000; // 2 seconds
    private static final String TAG_NAME = "AONService";
    private ServiceConnection connection;
    private Context mContext;
    private IMiAON service;
    private boolean isConnected = false;
    /**
     * Registrations the remote accepted with a result of 0, minus unregisterListener calls made
     * while the binder was alive; unbindService acts only when this is not positive.
     */
    private int referenceCount = 0;
    private int reconnectAttempts = 0;

    // 线程安全的同步锁
    private final Object serviceLock = new Object();
    /**
     * Set while a bind sequence runs. After a bind request succeeds it stays set until
     * onServiceConnected or unbindService clears it, so bindService calls in between return at once.
     */
    private final AtomicBoolean isReconnecting = new AtomicBoolean(false);
    @SuppressLint("StaticFieldLeak")
    private static volatile AONService instance;
    private static final Object INSTANCE_LOCK = new Object();

    // 死亡回调接口
    public interface DeathCallback {
        void onServiceDied();
    }

    private DeathCallback deathCallback;

    /**
     * Static entry points for BindTask: bindServiceNow requests a bind at once, while requestBind
     * goes through bindService's checks and counts an attempt.
     */
    public static void bindServiceNow(AONService aonService, Handler handler) {
        aonService.bindNow(handler);
    }

    public static void requestBind(AONService aonService, Handler handler) {
        aonService.bindLater(handler);
    }

    private ServiceConnection createServiceConnection() {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                Log.i(TAG_NAME, "onServiceConnected");
                synchronized (serviceLock) {
                    service = IMiAON.Stub.asInterface(iBinder);
                    isConnected = true;
                    try {
                        // linkToDeath lets binderDied clear the state if the service process dies;
                        // a RemoteException here is only printed, and the connection stays marked
                        // as up.
                        iBinder.linkToDeath(deathRecipient, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // 重置重连计数器
                    reconnectAttempts = 0;
                    isReconnecting.set(false);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                Log.i(TAG_NAME, "onServiceDisconnected");
                synchronized (serviceLock) {
                    service = null;
                    isConnected = false;
                }

                if (deathCallback != null) {
                    deathCallback.onServiceDied();
                }
            }
        };
    }

    private void decrementReference() {
        synchronized (serviceLock) {
            referenceCount--;
            Log.d(TAG_NAME, "Reference count decreased to: " + referenceCount);
        }
    }

    /**
     * Double-checked locking: the volatile field makes the instance built under INSTANCE_LOCK
     * visible to threads that skip the lock.
     */
    public static AONService getInstance() {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new AONService();
                }
            }
        }
        return instance;
    }

    private void incrementReference() {
        synchronized (serviceLock) {
            referenceCount++;
            Log.d(TAG_NAME, "Reference count increased to: " + referenceCount);
        }
    }

    private void bindLater(Handler handler) {
        bindService(handler);
    }

    /**
     * Needs mContext from initializeService and connection from an earlier bindService call. On
     * failure isReconnecting is cleared first, so the mode 0 BindTask posted two seconds later
     * gets past bindService's guard and counts the next attempt.
     */
    private void bindNow(Handler handler) {
        Intent intent = new Intent(AON_SERVICE);
        intent.setPackage(AON_SERVICE_PACKAGE);
        if (mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return;
        }
        // 绑定失败
        Log.e(TAG_NAME, "Failed to bind service");
        isReconnecting.set(false);
        handler.postDelayed(new BindTask(this, handler, 0), RECONNECT_DELAY_MS);
    }

    public void bindService(Handler handler) {
        // Only one bind sequence runs at a time; a caller that loses this compare-and-set returns
        // doing nothing.
        if (!isReconnecting.compareAndSet(false, true)) {
            return;
        }
        Log.i(TAG_NAME, "Starting bind service process...");
        synchronized (serviceLock) {
            if (connection != null) {
                if (isConnected && service != null) {
                    Log.i(TAG_NAME, "Reusing existing service connection");
                    isReconnecting.set(false);
                    return;
                }
                if (reconnectAttempts < MAX_RECONNECT_ATTEMPTS) {
                    reconnectAttempts++;
                    Log.i(TAG_NAME, "Bind attempt " + reconnectAttempts + "/" + MAX_RECONNECT_ATTEMPTS + "-----" + isConnected);
                    if (!isConnected) {
                        // A fresh single-thread executor runs bindNow off the calling thread;
                        // shutdown still lets that one queued task run, then ends the thread.
                        final ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(new BindTask(this, handler, 1));
                        executor.shutdown();
                    } else {
                        // 连接已恢复，重置状态
                        Log.i(TAG_NAME, "Reconnection successful!");
                        reconnectAttempts = 0;
                        isReconnecting.set(false);
                    }
                } else {
                    Log.e(TAG_NAME, "Max reconnection attempts reached, giving up");
                    reconnectAttempts = 0;
                    isReconnecting.set(false);
                }
                return;
            }
            // With no connection yet, this call only creates one and releases the flag, so binding
            // starts on the next bindService call.
            connection = createServiceConnection();
            isReconnecting.set(false);
            Log.e(TAG_NAME, "Connection is null");
        }
    }

    public IMiAON getService() {
        synchronized (serviceLock) {
            return service;
        }
    }

    public boolean hasReferences() {
        synchronized (serviceLock) {
            return referenceCount > 0;
        }
    }

    public void initializeService(Context context, DeathCallback deathCallback) {
        // 线程安全的初始化
        synchronized (serviceLock) {
            if (connection == null) {
                mContext = context;
                this.deathCallback = deathCallback;
                Log.i(TAG_NAME, "Service connection initialized");
            }
        }
    }

    public boolean isConnected() {
        synchronized (serviceLock) {
            return isConnected && service != null;
        }
    }

    public int registerListener(int sensorType, int maxBatchReportLatencyUs, int samplingJitterUs,
                                IMiAONListener listener) throws RemoteException {
        synchronized (serviceLock) {
            if (service == null) {
                throw new RemoteException("Service is not connected");
            }
            // The second int is widened to IMiAON's float parameter. Only a result of 0 counts as
            // a reference, and incrementReference re-enters serviceLock, which Java allows on the
            // same thread.
            int ret = service.registerListener(sensorType, maxBatchReportLatencyUs,
                    samplingJitterUs, listener);

            if (ret == 0) {
                incrementReference();
            }
            return ret;
        }
    }

    public void unbindService() {
        synchronized (serviceLock) {
            // hasReferences re-enters serviceLock. Clearing connection means the next bindService
            // call recreates it without binding, so a rebind takes two calls.
            if (connection != null && !hasReferences()) {
                Log.i(TAG_NAME, "No more references, unbinding service");
                mContext.unbindService(connection);
                service = null;
                isConnected = false;
                connection = null;
                isReconnecting.set(false);
            }
        }
    }

    public void unregisterListener(int sensorId, IMiAONListener listener) throws RemoteException {
        synchronized (serviceLock) {
            // Does nothing if the service is gone or its binder is dead; otherwise the count drops
            // whatever the remote returns.
            if (service != null && service.asBinder().isBinderAlive()) {
                service.unregisterListener(sensorId, listener);
                decrementReference();
            }
        }
    }

    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.i(TAG_NAME, "binderDied!!!!!!!!!");
            synchronized (serviceLock) {
                if (service != null) {
                    service.asBinder().unlinkToDeath(deathRecipient, 0);
                    service = null;
                    isConnected = false;
                }
            }
            if (deathCallback != null) {
                deathCallback.onServiceDied();
            }
        }
    };
}
