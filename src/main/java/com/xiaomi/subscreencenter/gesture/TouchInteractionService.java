/*
 * Runs as a bound service whose binder is a LauncherProxy, and uses its create and destroy
 * callbacks to switch a sleep-token flag. onCreate registers sleepTokenAction on the shared device
 * config and reads the flag from secure settings for user 0. When no game is active, it posts
 * MiscTask(1) and clears the flag. onDestroy posts MiscTask(2) and sets the flag, then removes the
 * listener. Whenever either branch runs, the static hasAcquireSleepToken and the stored setting
 * are kept in step through ViewHelper.setAcquireSleepToken.
 */
package com.xiaomi.subscreencenter.gesture;

import app.ui2.ViewHelper;

import app.dalvanix.MiscTask;
import app.dalvanix.ActionConsumer2;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import gesture.HomeLauncher;
import gesture.LauncherProxy;

import app.screen.GameListController;
import app.screen.SubScreenHolder;

import com.xiaomi.subscreencenter.SubScreenCenterApp;
import com.xiaomi.subscreencenter.SubScreenLauncher;

import logger.FLLog;

import app.device.BgThread;
import app.device.ConfigHolder;
import app.device.SubScreenDeviceConfig;
import app.device.HandlerExecutor;
import app.device.ReflectUtils2;

public class TouchInteractionService extends Service {

    public static final HandlerExecutor handler = new HandlerExecutor(new Handler(Looper.getMainLooper()));
    /**
     * Static, so it outlives a single service instance within the process; onCreate ORs it with
     * the stored setting.
     */
    public static boolean hasAcquireSleepToken = false;
    /**
     * onDestroy sets the sleep token only while this is true.
     */
    public boolean userIdIsCurrent;
    public final LauncherProxy binder = new LauncherProxy();
    public final ActionConsumer2 sleepTokenAction = new ActionConsumer2(this, 8);

    @Override
    public final IBinder onBind(Intent intent) {
        FLLog.d("TouchInteractionService", "onBind " + intent);
        return this.binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        ConfigHolder.config.addListener(this.sleepTokenAction, false);
        boolean previous = hasAcquireSleepToken;
        Class[] paramTypes = {ContentResolver.class, String.class, int.class};
        Object[] args = {SubScreenCenterApp.instance.getContentResolver(), "has_acquire_sleep_token", 0};
        // Settings.Secure.getStringForUser is hidden, so it is called reflectively for user 0
        boolean acquired = "1".equals(ReflectUtils2.invokeMethod(Settings.Secure.class, null, "getStringForUser", paramTypes, args).orElse(""));
        FLLog.d("MiuiSettingsUtils", "getBooleanForUser: name=has_acquire_sleep_token value=" + acquired + " user=0");
        // A flag already true in memory stays true even when the setting does not read "1"; e.g.
        // previous true and setting "0" give true.
        hasAcquireSleepToken = previous | acquired;
        FLLog.d("TouchInteractionService", "onCreate hasAcquireSleepToken=" + hasAcquireSleepToken + ", mUserIdIsCurrentId = " + this.userIdIsCurrent);
        GameListController gameListController = SubScreenHolder.controller;
        // While a game is active, the flag is left as computed and is neither cleared nor written
        // back.
        if (gameListController != null && gameListController.gameActive) {
            return;
        }
        if (hasAcquireSleepToken) {
            BgThread.getHandler().post(new MiscTask(1));
            hasAcquireSleepToken = false;
            // Writes the cleared value so the in-memory and stored flags agree.
            ViewHelper.setAcquireSleepToken(SubScreenCenterApp.instance.getContentResolver(), hasAcquireSleepToken);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        FLLog.d("TouchInteractionService", "onDestroy hasAcquireSleepToken=" + hasAcquireSleepToken + ", mUserIdIsCurrentId = " + this.userIdIsCurrent);
        SubScreenLauncher launcher = SubScreenCenterApp.instance.launcher;
        if (launcher != null) {
            HomeLauncher homeLauncher = launcher.guideSubscriber;
            if (homeLauncher != null) {
                homeLauncher.unregisterRemoteTransitions();
            }
        }
        GameListController gameListController = SubScreenHolder.controller;
        // Needs both no active game and userIdIsCurrent; otherwise neither the task nor the
        // setting changes.
        if ((gameListController == null || !gameListController.gameActive) && this.userIdIsCurrent) {
            BgThread.getHandler().post(new MiscTask(2));
            hasAcquireSleepToken = true;
            ViewHelper.setAcquireSleepToken(SubScreenCenterApp.instance.getContentResolver(), hasAcquireSleepToken);
        }
        SubScreenDeviceConfig config = ConfigHolder.config;
        // The listener list is locked while the listener added in onCreate is removed.
        synchronized (config.listeners) {
            config.listeners.remove(this.sleepTokenAction);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        FLLog.d("TouchInteractionService", "onStartCommand " + intent);
        // Only logs here; start and unbind then behave as the Service defaults.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        FLLog.d("TouchInteractionService", "onUnbind " + intent);
        return super.onUnbind(intent);
    }
}
