/*
 * Bound service that returns a BinderStub built around itself to every client. On devices where
 * SubScreenDeviceConfig.isIndependentRearDevice reports true, it also initializes the shared
 * DalvaNixManager taken from ManagerHolder. The static main-looper Handler is created before that
 * device check, so it exists even when initialization is skipped. onDestroy drops the manager
 * reference and clears pending work on that handler.
 */
package com.xiaomi.subscreencenter.service;

import app.dalvanix.ManagerHolder;
import app.dalvanix.DalvaNixManager;
import app.subscreen.binder.BinderStub;
import app.device.SubScreenDeviceConfig;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import logger.FLLog;

public class SubScreenService extends Service {
    public final BinderStub binder = new BinderStub(this);
    public DalvaNixManager assistant;
    public static Handler mainHandler;

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        mainHandler = new Handler(Looper.getMainLooper());
        // On other devices assistant stays null, but onBind still returns the binder.
        if (!SubScreenDeviceConfig.isIndependentRearDevice()) {
            FLLog.w("SubScreenService", "DalvaNix not supported, skip service initialization");
            return;
        }
        Handler handler = DalvaNixManager.mainHandler;
        this.assistant = ManagerHolder.manager;
        assistant.init(this);
        FLLog.w("SubScreenService", "SubScreenService onCreate - DalvaNixManager initialized");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (assistant != null) assistant = null;
        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
        FLLog.w("SubScreenService", "SubScreenService onDestroy");
    }
}
