/*
 * Receiver that re-enables one package's sub-screen setting for one user. It reads the "userid"
 * and "pkgname" extras and marks the app enabled through the shared SettingsAppController. It then
 * reports the change to DalvaNixManager as a SubAppInfo carrying the package's category.
 */
package com.xiaomi.subscreencenter.settings;

import app.dalvanix.ManagerHolder;
import app.dalvanix.DalvaNixManager;
import app.guide.ControllerHolder;
import app.guide.SettingsAppController;
import app.guide.SubAppInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import logger.FLLog;

public class RestoreByMiShowReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // -10000 only marks an absent extra; such a broadcast is logged and ignored before
        // anything changes.
        int userId = intent.getIntExtra("userid", -10000);
        if (userId == -10000) {
            FLLog.w("RestoreByMiShowReceiver", "Intent broadcast does not contain user handle: " + intent);
            return;
        }
        String packageName = intent.getStringExtra("pkgname");
        FLLog.d("RestoreByMiShowReceiver", "Restore miShow subSettings switch: " + packageName + " userId: " + userId);
        Uri canShowFocusUri = SettingsAppController.CAN_SHOW_FOCUS_URI;
        ControllerHolder.CONTROLLER.updateAppEnable(true, userId, packageName);
        Handler handler = DalvaNixManager.mainHandler;
        DalvaNixManager manager = ManagerHolder.manager;
        // The package name fills both of the first two fields, and true matches the enabled state
        // just written.
        SubAppInfo appInfo = new SubAppInfo(packageName, packageName, true, userId, 
                SettingsAppController.getCategoryOf(packageName));
        manager.onAppStatusChanged(appInfo);
    }
}
