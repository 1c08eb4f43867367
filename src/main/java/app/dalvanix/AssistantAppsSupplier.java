/*
 * Supplies one of two results. For kind 0 it returns the current widget of a main panel. For any
 * other kind it builds a list of app entries, each with an on/off flag, from the enabled-package
 * map of a settings controller. The list path walks each outer key below 999 that has a non-empty
 * map. When the music-service key is present it adds one fixed entry. It then matches every
 * installed package against exact keys and against "<package>_<type>" keys, adding one entry per
 * matching key. Labels come from string resources for a few packages and from the package manager
 * otherwise.
 */
package app.dalvanix;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Pair;

import app.logging.ErrorLogger;
import app.guide.SettingsAppController;
import app.observer.AppInfoParams;

import com.xiaomi.subscreencenter.MainPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Supplier for the smart assist of a main panel (kind 0) or for the list of assistant apps with their enabled state.
 */
public final class AssistantAppsSupplier implements Supplier {

    /**
     * 0 selects the main-panel path and any other value selects the app-list path. The source must
     * match the chosen path, or the cast fails with ClassCastException.
     */
    public final int kind;
    public final Object source;

    public AssistantAppsSupplier(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.kind;
        if (i == 0) {
            return MainPanel.currentWidgetOf((MainPanel) this.source);
        }
        switch (i) {
            default:
                SettingsAppController settingsAppController = (SettingsAppController) this.source;
                // Outer keys are compared with 999 below, so a whole entry keyed 999 or higher is
                // skipped.
                HashMap<Integer, Map<String, Boolean>> queryEnabledPackages = settingsAppController.queryEnabledPackages();
                ArrayList<AppInfoParams> arrayList = new ArrayList<>();
                PackageManager packageManager = settingsAppController.context.getPackageManager();
                // The installed-package list is fetched once and reused for every outer entry.
                List<PackageInfo> installedPackages = packageManager.getInstalledPackages(134217728);
                for (Map.Entry<Integer, Map<String, Boolean>> entry : queryEnabledPackages.entrySet()) {
                    int key = entry.getKey().intValue();
                    Map<String, Boolean> values = entry.getValue();
                    // An entry with a null or empty map adds nothing. If every entry is empty, the
                    // Pair is still returned with an empty list.
                    if (key < 999 && values != null && !values.isEmpty()) {
                        if (values.containsKey("com.music.service")) {
                            // This entry is not tied to any installed package. It uses one string
                            // resource for both name and label, and a missing or non-TRUE value
                            // gives false.
                            arrayList.add(new AppInfoParams(settingsAppController.context.getString(2131820943), settingsAppController.context.getString(2131820943), Boolean.TRUE.equals(values.get("com.music.service"))));
                        }
                        for (PackageInfo packageInfo : installedPackages) {
                            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                            String str = applicationInfo.packageName;
                            // Collects every map key that belongs to this package, so one package
                            // can yield several entries. For example, keys "p" and "p_weather"
                            // give two entries.
                            ArrayList<String> arrayList2 = new ArrayList<>();
                            if (values.containsKey(str)) {
                                arrayList2.add(str);
                            }
                            // Keys of the form "<package>_<type>" belong to the same app
                            String prefix = ErrorLogger.concat(str, "_");
                            for (String valueKey : values.keySet()) {
                                if (valueKey.startsWith(prefix)) {
                                    arrayList2.add(valueKey);
                                }
                            }
                            if (!arrayList2.isEmpty()) {
                                Iterator<String> it = arrayList2.iterator();
                                while (it.hasNext()) {
                                    String next = it.next();
                                    String type;
                                    // Two keys get fixed types, and those types decide below which
                                    // reminder setting is read instead of the map value.
                                    if ("com.miui.personalassistant".equals(next)) {
                                        type = "travel";
                                    } else if ("com.miui.personalassistant_stock".equals(next)) {
                                        type = "stock";
                                    } else if (next.startsWith(prefix)) {
                                        // For prefix "p_" and key "p_weather", the type becomes
                                        // "weather". An exact package-name key without a special
                                        // case leaves the type null.
                                        type = next.substring(prefix.length());
                                    } else {
                                        type = null;
                                    }
                                    // Boolean.TRUE.equals treats a missing or null value as
                                    // disabled.
                                    boolean equals = Boolean.TRUE.equals(values.get(next));
                                    String str2 = applicationInfo.packageName;
                                    AppInfoParams appInfoParams = null;
                                    // The label is chosen by the package name, not by the key, so
                                    // every key of one package gets the same label unless the type
                                    // changes the case.
                                    if (str2.equals("com.xiaomi.aicr")) {
                                        appInfoParams = new AppInfoParams(str2, settingsAppController.context.getString(2131820950), equals);
                                    } else if (str2.equals("com.miui.personalassistant") && "travel".equals(type)) {
                                        // Here the map value is ignored. The flag is true when the
                                        // system setting is 1, which is also the default when the
                                        // setting is absent.
                                        appInfoParams = new AppInfoParams(settingsAppController.context.getString(2131820953), settingsAppController.context.getString(2131820953), Settings.System.getInt(settingsAppController.contentResolver, "key_back_screen_travel_reminder_enabled", 1) == 1);
                                    } else if (str2.equals("com.miui.personalassistant") && "stock".equals(type)) {
                                        appInfoParams = new AppInfoParams(settingsAppController.context.getString(2131820952), settingsAppController.context.getString(2131820952), Settings.System.getInt(settingsAppController.contentResolver, "key_back_screen_rear_stock_reminder_enabled", 1) == 1);
                                    } else if (str2.equals("com.miui.securitycenter")) {
                                        appInfoParams = new AppInfoParams(str2, settingsAppController.context.getString(2131820951), equals);
                                    } else if (str2.equals("com.xiaomi.misettings")) {
                                        appInfoParams = new AppInfoParams(str2, settingsAppController.context.getString(2131820926), equals);
                                    } else {
                                        // A package with no special case uses the label the
                                        // package manager loads for it.
                                        appInfoParams = new AppInfoParams(str2, String.valueOf(applicationInfo.loadLabel(packageManager)), equals);
                                    }
                                    arrayList.add(appInfoParams);
                                }
                            }
                        }
                    }
                }
                // On this path the first value of the Pair is always TRUE.
                return new Pair(Boolean.TRUE, arrayList);
        }
    }
}
