/*
 * Content observer that routes changes by type. Type 0 reloads a GameListController's list when
 * the game provider URI changes. Any other type reads the URI's query parameters as a focus update
 * for a SettingsAppController. For this app's own package that update only sets a shared config
 * flag. Other packages that pass the packageEnabled check either refresh the manager's app list or
 * are removed from it, and two named packages also get a system setting applied.
 */
package app.screen;

import app.dalvanix.ManagerHolder;
import app.dalvanix.DalvaNixManager;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.UserHandle;

import app.device.ConfigHolder;
import app.guide.SettingsAppController;

import java.util.HashMap;

import logger.FLLog;

public final class ContentChangeObserver extends ContentObserver {

    public final Object target;
    public final int type;

    public ContentChangeObserver(Object target, Handler handler, int type) {
        super(handler);
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        Object target = this.target;
        switch (this.type) {
            case 0:
                super.onChange(selfChange, uri);
                // Uri.equals compares the full string form, so a change on a child path of the
                // provider does not trigger a reload.
                if (Uri.parse("content://com.xiaomi.bsgamecenter.provider.games").equals(uri)) {
                    ((GameListController) target).loadGames();
                    return;
                }
                return;
            default:
                SettingsAppController settings = (SettingsAppController) target;
                String packageName;
                boolean canShowFocus;
                try {
                    packageName = uri.getQueryParameter("package");
                    canShowFocus = Boolean.parseBoolean(uri.getQueryParameter("canShowFocus"));
                    // Package states are reloaded before the checks below read packageEnabled. A
                    // missing canShowFocus parameter parses as false.
                    settings.loadPackageStates();
                    if (settings.context.getPackageName().equals(packageName)) {
                        ConfigHolder.config.canShowFocus = canShowFocus;
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                HashMap enabled = settings.packageEnabled;
                try {
                    // True, which ends the handler, when the package has no entry in
                    // packageEnabled. The exception is one named package, which keeps going if an
                    // entry exists under its name with "_stock" appended. A package with its own
                    // entry always continues.
                    boolean shouldProcess = !enabled.containsKey(packageName) ?
                        ("com.miui.personalassistant".equals(packageName) ?
                            !enabled.containsKey("com.miui.personalassistant_stock") :
                            true)
                        : false;
                    if (shouldProcess) {
                        return;
                    }
                    FLLog.i("SettingsAppController", "focusOnChange: canShowFocus=" + canShowFocus + ", pkg=" + packageName);
                    boolean isSysApp = "com.miui.securitycenter".equals(packageName) || "com.xiaomi.misettings".equals(packageName);
                    if (canShowFocus) {
                        ManagerHolder.manager.refreshAppList();
                        // Only a stored TRUE re-applies the system setting. The disable branch
                        // below applies it to these packages whatever the map holds.
                        if (isSysApp && Boolean.TRUE.equals(enabled.get(packageName))) {
                            settings.applySystemSetting(packageName, true);
                        }
                    } else {
                        DalvaNixManager manager = ManagerHolder.manager;
                        UserHandle.myUserId();
                        manager.removePackageByFocusDisabled(packageName);
                        if (isSysApp) {
                            settings.applySystemSetting(packageName, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
