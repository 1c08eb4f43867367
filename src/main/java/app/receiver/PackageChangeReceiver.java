/*
 * Handles broadcasts in one receiver whose behavior is chosen by the int given at construction.
 * Type 0 hands the whole intent to the Dispatcher as a HandlerTask with code 9. Any other type
 * needs a user handle extra and reacts to package removal, installation and data clearing by
 * updating the sub-screen app provider, SettingsAppController and the DalvaNixManager app list.
 */
package app.receiver;

import app.actionsheet.HandlerTask;
import app.guide.ControllerHolder;
import app.guide.SettingsAppController;
import app.dalvanix.ManagerHolder;
import app.dalvanix.DalvaNixManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.UserHandle;

import com.xiaomi.subscreencenter.settings.SubScreenAppProvider;

import java.util.Iterator;
import java.util.Set;

import logger.FLLog;

import app.dispatch.Dispatcher;

public final class PackageChangeReceiver extends BroadcastReceiver {
    /**
     * 0 selects the dispatch path; every other value selects the package handling path.
     */
    public final int receiverType;

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String str;
        switch (this.receiverType) {
            case 0:
                Dispatcher.execute(new HandlerTask(intent, 9));
                return;
            default:
                // -10000 serves as a default meaning the extra is absent; such broadcasts are
                // logged and dropped.
                int intExtra = intent.getIntExtra("android.intent.extra.user_handle", -10000);
                if (intExtra == -10000) {
                    FLLog.w("SubScreenDeviceConfig", "Intent broadcast does not contain user handle: " + intent);
                    return;
                }
                String action = intent.getAction();
                Uri data = intent.getData();
                // For a data URI such as "package:com.example.app" the scheme-specific part is the
                // package name; without data the name is null.
                if (data != null) {
                    str = data.getSchemeSpecificPart();
                } else {
                    str = null;
                }
                switch (action) {
                    case "android.intent.action.PACKAGE_REMOVED":
                        // A removal that is part of an update keeps the provider rows; only a real
                        // uninstall deletes the rows for this package and user. The app list is
                        // refreshed in both cases.
                        if (!intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
                            FLLog.d("SubScreenDeviceConfig", "Removing subScreenApp for " + str + " for user " + intExtra);
                            SettingsAppController settingsAppController = ControllerHolder.CONTROLLER;
                            settingsAppController.contentResolver.delete(SubScreenAppProvider.contentUri, null, new String[]{str, String.valueOf(intExtra)});
                        }
                        Handler handler = DalvaNixManager.mainHandler;
                        ManagerHolder.manager.refreshAppList();
                        return;
                    case "android.intent.action.PACKAGE_ADDED":
                        SettingsAppController settingsAppController2 = ControllerHolder.CONTROLLER;
                        // Flag 128 is PackageManager.GET_META_DATA; the list is of packages
                        // installed for the broadcast's user.
                        Iterator<PackageInfo> it = settingsAppController2.packageManager.getInstalledPackagesAsUser(128, intExtra).iterator();
                        // Stops at the first installed package that matches a known category.
                        packageLoop:
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            PackageInfo next = it.next();
                            // The category iterator is rebuilt for every installed package, so the
                            // cost grows with packages times categories.
                            Iterator<Set<String>> it2 = SettingsAppController.categoryPackages.values().iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    break;
                                } else if (it2.next().contains(str) && next.applicationInfo.packageName.equals(str)) {
                                    FLLog.d("SettingsAppController", "Download successful=" + str + " userId=" + intExtra);
                                    settingsAppController2.addApp(intExtra, str);
                                    break packageLoop;
                                }
                            }
                        }
                        Handler handler2 = DalvaNixManager.mainHandler;
                        // Refreshes whether or not a matching category was found.
                        ManagerHolder.manager.refreshAppList();
                        return;
                    case "android.intent.action.PACKAGE_DATA_CLEARED":
                        // Data clearing for other users is ignored; only this process's user
                        // removes the package from the focus list.
                        if (UserHandle.myUserId() == intExtra) {
                            Handler handler3 = DalvaNixManager.mainHandler;
                            ManagerHolder.manager.removePackageByFocusDisabled(str);
                            return;
                        }
                        return;
                    default:
                        return;
                }
        }
    }

    public PackageChangeReceiver(int i) {
        this.receiverType = i;
    }
}
