/*
 * Reacts to app-op changes. When the post-notification op changes for a tracked package of the
 * current user, it refreshes the shared app list, but only if that package is now allowed to post.
 * Package states are reloaded before the membership check, so keys that were only just added still
 * count. The package's uid comes from PackageManager for the op check.
 */
package app.guide;

import app.dalvanix.ManagerHolder;
import app.dalvanix.DalvaNixManager;

import android.app.AppOpsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.UserHandle;

import java.util.HashMap;

import logger.FLLog;

public final class NotificationOpListener extends AppOpsManager.OnOpChangedInternalListener {
    public final SettingsAppController controller;

    public NotificationOpListener(SettingsAppController controller) {
        this.controller = controller;
    }

    @Override
    public final void onOpChanged(String op, String pkgName, int userId) {
        if ("android:post_notification".equals(op)) {
            FLLog.d("SettingsAppController", "onOpChanged: pkg=" + pkgName + ", userId=" + userId);
            SettingsAppController controller = this.controller;
            // The reload has to come before reading packageEnabled, so that the map reflects the
            // current states.
            controller.loadPackageStates();
            HashMap packageEnabled = controller.packageEnabled;
            if (packageEnabled.containsKey(pkgName) || "com.miui.personalassistant".equals(pkgName) && packageEnabled.containsKey("com.miui.personalassistant_stock")) {
                // Changes that belong to other users are ignored.
                if (UserHandle.myUserId() == userId) {
                    boolean allowed = false;
                    try {
                        PackageInfo packageInfo = controller.packageManager.getPackageInfo(pkgName, 0);
                        AppOpsManager appOpsManager = controller.appOpsManager;
                        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                        // Mode 0 is AppOpsManager.MODE_ALLOWED; any other mode counts as not
                        // allowed.
                        boolean granted = appOpsManager.checkOpNoThrow("android:post_notification", applicationInfo.uid, applicationInfo.packageName) == 0;
                        FLLog.d("SettingsAppController", "checkApp: " + pkgName + " post_notification: " + granted);
                        allowed = granted;
                    } catch (PackageManager.NameNotFoundException e) {
                        FLLog.e("SettingsAppController", "checkAppOp: exception", e);
                    }
                    // Only a grant triggers a refresh; a revocation leaves the list as it is.
                    if (allowed) {
                        Handler handler = DalvaNixManager.mainHandler;
                        ManagerHolder.manager.refreshAppList();
                    }
                }
            }
        }

    }
}
