/*
 * Builds the assistant settings screen. On each resume it asks the shared controller which tracked
 * keys are enabled for each user, matches them against installed packages, and turns the result
 * into checkbox or text rows in two categories. Row keys come from getEntryKey, and the same keys
 * index an icon cache that is filled for rows near the visible range. A package add/remove
 * receiver is registered when preferences are created and unregistered in onDestroy. A scroll
 * listener is added on every resume and cleared on every pause, so the two calls stay paired.
 */
package app.guide;

import app.preference.BaseSettingsFragment;

import app.dalvanix.ManagerHolder;
import app.dalvanix.DalvaNixManager;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.IntSupplier;

import app.ui2.IntentReceiver;

import androidx.core.content.ContextCompat;

import sorting.SortComparator;

import app.aon.AONServiceCallback;

import logger.FLLog;

import miui.os.UserHandleEx;

import miuix.preference.CheckBoxPreference;
import miuix.preference.TextPreference;

public class AssistantSettingsFragment extends BaseSettingsFragment {
    public static final Collator CHINESE_COLLATOR = Collator.getInstance(Locale.CHINESE);

    /**
     * Static block at the bottom fills this: the stock key gets -100, one below the personal
     * assistant key's -99.
     */
    public static final GuideMap PRIORITY_MAP;
    /**
     * Maps getEntryKey keys to drawables, including null when the icon lookup failed. Keys are
     * held weakly, so an entry can vanish once nothing else refers to its key string, and its icon
     * is then loaded again.
     */
    public final WeakHashMap iconCache = new WeakHashMap();
    public RecyclerView recyclerView;
    public PreferenceCategory appListCategory;
    public PreferenceCategory quickFunctionCategory;
    /**
     * Replaced on every onResume by a freshly built and sorted list of SubAppInfo entries.
     */
    public ArrayList appEntries = new ArrayList();
    public FragmentActivity activity;
    public IntentReceiver appChangeReceiver;
    public SettingsAppController appController;
    /**
     * Constant true; its only use here is as the enabled state of the app list category.
     */
    public final boolean showCategoryTitle = true;
    public final DalvaNixManager appService;

    public AssistantSettingsFragment() {
        Handler handler = DalvaNixManager.mainHandler;
        this.appService = ManagerHolder.manager;
    }

    @Override
    public final void onAttach(android.app.Activity host) {
        super.onAttach(host);
        FragmentActivity activity = (FragmentActivity) host;
        this.activity = activity;
        Uri contentUri = SettingsAppController.CAN_SHOW_FOCUS_URI;
        // The controller is a single shared instance, so state such as hasFocus and the cached
        // systemUiSubScreenVersion is shared by every fragment that reads it.
        this.appController = ControllerHolder.CONTROLLER;
    }

    @Override
    public final void onCreatePreferences() {
        this.addPreferencesFromResource(2132017160);
        PreferenceManager manager = this.getPreferenceManager();
        PreferenceGroup screen;
        Preference listPreference = null;
        // A missing preference manager or screen leaves the lookup null, so the category field is
        // null.
        if (manager != null && (screen = manager.getPreferenceScreen()) != null) {
            listPreference = screen.findPreference("sub_screen_assistant_list");
        }
        this.appListCategory = (PreferenceCategory) listPreference;
        manager = this.getPreferenceManager();
        Preference quickPreference = null;
        if (manager != null && (screen = manager.getPreferenceScreen()) != null) {
            quickPreference = screen.findPreference("sub_screen_assistant_quick_function");
        }
        this.quickFunctionCategory = (PreferenceCategory) quickPreference;
        this.appListCategory.setEnabled(this.showCategoryTitle);

        // Package broadcasts carry a package: data URI, so without the data scheme this filter
        // would match none of them.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addDataScheme("package");
        this.appChangeReceiver = new IntentReceiver(this, 5);
        // Registering for UserHandle.ALL also delivers changes made in other users or profiles. A
        // null permission and a null handler mean any sender may deliver, and delivery happens on
        // the main thread.
        this.activity.registerReceiverAsUser(this.appChangeReceiver, UserHandle.ALL, intentFilter, (String)null, (Handler)null);
    }

    @Override
    public final void onResume() {
        // Rows are rebuilt on every resume. Without this clear, the existence check further down
        // would find every old row and skip it, leaving stale checked states on screen.
        this.appListCategory.removeAll();
        this.quickFunctionCategory.removeAll();
        if (this.appEntries != null && !this.appEntries.isEmpty()) {
            this.appEntries.clear();
        }

        ArrayList appList;
        // With no host activity the list stays empty, so no rows are built and no icons are
        // loaded.
        if (this.activity == null) {
            appList = new ArrayList();
        } else {
            // Outer map: user id to an inner map of tracked key to Boolean enabled state. Each
            // user is walked separately, so one package can produce an entry per user.
            HashMap userPackageStates = this.appController.queryEnabledPackages();
            appList = new ArrayList();
            PackageManager packageManager = this.activity.getPackageManager();
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(134217728);
            for (Map.Entry userEntry : (Set<Map.Entry>) userPackageStates.entrySet()) {
                Integer userId = (Integer) userEntry.getKey();
                Map packageStates = (Map) userEntry.getValue();
                // The music service entry is added whenever its key is tracked for this user,
                // without checking whether it appears among the installed packages.
                if (packageStates != null && packageStates.containsKey("com.music.service")) {
                    appList.add(new SubAppInfo(this.getString(2131820943), "com.music.service",
                            Boolean.TRUE.equals(packageStates.get("com.music.service")), userId.intValue(),
                            SettingsAppController.getCategoryOf("com.music.service")));
                }
                for (PackageInfo packageInfo : installedPackages) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    String packageName = applicationInfo.packageName;
                    ArrayList keys = new ArrayList();
                    // Each installed package yields zero, one or two keys. The personal assistant
                    // package can produce both its own key and the stock key.
                    if (packageStates.containsKey(packageName)) {
                        keys.add(packageName);
                    }
                    // The stock service is listed under the personal assistant package
                    if ("com.miui.personalassistant".equals(packageName)
                            && packageStates.containsKey("com.miui.personalassistant_stock")) {
                        keys.add("com.miui.personalassistant_stock");
                    }
                    if (keys.isEmpty()) {
                        continue;
                    }
                    for (String key : (ArrayList<String>) keys) {
                        // The category comes from the package name, not the key, so the stock
                        // entry gets the same category as the personal assistant.
                        int type = SettingsAppController.getCategoryOf(packageName);
                        // Boolean.TRUE.equals makes a null or false value count as disabled.
                        boolean enabled = Boolean.TRUE.equals(packageStates.get(key));
                        String appName;
                        if ("com.miui.personalassistant_stock".equals(key)) {
                            appName = this.getString(2131820952);
                        } else if ("com.miui.personalassistant".equals(key)) {
                            appName = this.getString(2131820953);
                        } else {
                            // A few packages take a fixed label from resources; all other packages
                            // use the label PackageManager loads for them.
                            switch (packageName) {
                                case "com.miui.securitycenter":
                                    appName = this.getString(2131820951);
                                    break;
                                case "com.xiaomi.aicr":
                                    appName = this.getString(2131820950);
                                    break;
                                case "com.xiaomi.misettings":
                                    appName = this.getString(2131820926);
                                    break;
                                default:
                                    appName = String.valueOf(applicationInfo.loadLabel(packageManager));
                                    break;
                            }
                        }
                        int userIdValue;
                        SubAppInfo appInfo = new SubAppInfo(appName, key, enabled, userIdValue = userId, type);
                        appList.add(appInfo);
                        FLLog.d("ServiceAssistantActivity",
                                "getAppList AppName=" + appName + " Pkg=" + key + " uid=" + userIdValue + " enabled=" + appInfo.enabled
                                + " type=" + type);
                    }
                }
            }
            Collections.sort(appList, new SortComparator(1));
        }
        this.appEntries = appList;
        Iterator iter = this.appEntries.iterator();

        while(iter.hasNext()) {
            SubAppInfo entry = (SubAppInfo)iter.next();
            FLLog.d("ServiceAssistantActivity", "initialization" + getEntryKey(entry));
        }

        // Preloads icons for the visible rows plus five on each side. For example, with rows 2 to
        // 8 visible and 20 entries, start becomes -3 and is clamped to 0, end becomes 13, and rows
        // 0 to 13 are loaded. With only 10 entries, end is clamped to 9.
        LinearLayoutManager layoutManager = (LinearLayoutManager)this.recyclerView.getLayoutManager();
        int startItem = layoutManager.findFirstVisibleItemPosition();
        int endItem = layoutManager.findLastVisibleItemPosition();
        // findFirstVisibleItemPosition returns -1 when nothing is laid out yet, which skips the
        // preload entirely.
        if (startItem >= 0 && endItem - 5 <= this.appEntries.size()) {
            startItem -= 5;
            if (startItem <= 0) {
                startItem = 0;
            }
            endItem += 5;

            if (endItem >= this.appEntries.size()) {
                endItem = this.appEntries.size() - 1;
            }

            for(int i = startItem; i <= endItem; ++i) {
                SubAppInfo entry = (SubAppInfo)this.appEntries.get(i);
                String key = getEntryKey(entry);
                // Only cache misses trigger a lookup. A null icon is stored as well, so a failed
                // lookup is not repeated while its key stays in the cache.
                if (!this.iconCache.containsKey(key)) {
                    String pkgName = entry.pkgName;
                    this.iconCache.put(key, this.getPackageIcon(entry.uid, pkgName));
                    FLLog.d("ServiceAssistantActivity", "loadIcon: pkg" + key);
                }
            }
        }

        if (this.appEntries != null && !this.appEntries.isEmpty()) {
            if (this.appEntries != null && !this.appEntries.isEmpty()) {
                Iterator entryIterator = this.appEntries.iterator();

                while(entryIterator.hasNext()) {
                    SubAppInfo entry = (SubAppInfo)entryIterator.next();
                    String key = getEntryKey(entry);
                    // Both categories were emptied at the top, so a hit here means two entries
                    // share a key. That happens with the same package under two users, unless one
                    // of them is user 999. The first entry in sorted order keeps the row.
                    boolean existInList = this.appListCategory.findPreference(key) != null;
                    boolean existInQuick = this.quickFunctionCategory != null && this.quickFunctionCategory.findPreference(key) != null;
                    if (!existInList && !existInQuick) {
                        String pkgName = entry.pkgName;
                        if ("com.miui.personalassistant".equals(pkgName)) {
                            // The personal assistant gets a text row in the app list category; its
                            // summary and click action use variant 0 of the supplier and runnable.
                            this.addTextPreference(key, false, 2131820953, new ReminderEnabledSupplier(this, 0), new ReminderRunnable(this, 0));
                        } else if ("com.miui.personalassistant_stock".equals(pkgName)) {
                            SettingsAppController controller = this.appController;
                            // The system UI version is fetched once and then cached on the shared
                            // controller.
                            if (controller.systemUiSubScreenVersion == null) {
                                controller.systemUiSubScreenVersion = controller.getSystemUiVersion();
                            }
                            // The stock row appears only when that version is 2 or higher, and it
                            // goes into the quick function category.
                            if (controller.systemUiSubScreenVersion.intValue() >= 2) {
                                this.addTextPreference(key, true, 2131820952, new ReminderEnabledSupplier(this, 1), new ReminderRunnable(this, 1));
                            }
                        } else {
                            CheckBoxPreference pref = new CheckBoxPreference(this.activity, null, 0);
                            pref.setSummaryOn(null);
                            pref.setKey(key);
                            pref.setTitle(entry.appName);
                            if (this.iconCache.containsKey(key)) {
                                pref.setIcon((Drawable)this.iconCache.get(key));
                            }

                            pref.setLayoutResource(2131558590);
                            // The match uses contains rather than equals, so keys with a user-id
                            // suffix are routed to the quick function category as well.
                            PreferenceCategory target = key.contains("com.mi.car.mobile") || key.contains("com.miui.securitycenter") || key.contains("com.xiaomi.misettings") ? this.quickFunctionCategory : this.appListCategory;
                            target.addPreference(pref);
                            pref.setChecked(entry.enabled);
                            pref.setVisible(true);
                            // The listener gets both the entry and the row, so it can act on the
                            // specific user and package behind a toggle.
                            pref.setOnPreferenceChangeListener(new GuideChangeListener(this, entry, pref));
                        }
                    }
                }

                if (this.quickFunctionCategory != null) {
                    // Hides the quick function category when no row landed in it.
                    this.quickFunctionCategory.setVisible(this.quickFunctionCategory.getPreferenceCount() > 0);
                }
            }
        }

        if (this.recyclerView != null) {
            // This listener is added on every resume, and onPause clears all listeners, so the
            // listeners do not pile up across resumes.
            this.recyclerView.addOnScrollListener(new androidx.recyclerview.widget.IconPreloadScrollListener(this, 1));
        }

        miuix.appcompat.app.c_2 actionBar = null;
        if (this.getActivity() instanceof miuix.appcompat.app.r_2) {
            actionBar = ((miuix.appcompat.app.r_2)this.getActivity()).x.d();
        }

        if (actionBar != null) {
            // The action bar is found only when the host is of the expected activity type. Its
            // title depends on the controller's hasFocus flag.
            if (this.appController.hasFocus) {
                miuix.appcompat.internal.app.widget.l_2 actionBarImpl = (miuix.appcompat.internal.app.widget.l_2)actionBar;
                String title = actionBarImpl.j.getString(2131820948);
                actionBarImpl.o.setTitle(title);
            } else {
                miuix.appcompat.internal.app.widget.l_2 actionBarImpl = (miuix.appcompat.internal.app.widget.l_2)actionBar;
                String title = actionBarImpl.j.getString(2131820946);
                actionBarImpl.o.setTitle(title);
            }
        }

        // The base onResume runs only after every row has been rebuilt.
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.recyclerView != null) {
            // clearOnScrollListeners removes every scroll listener on the list, not only the
            // preload one added in onResume.
            this.recyclerView.clearOnScrollListeners();
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.appChangeReceiver != null) {
            // Pairs with the registration made in onCreatePreferences.
            this.activity.unregisterReceiver(this.appChangeReceiver);
        }

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list view is assigned here, which runs before onResume uses its layout manager. A
        // null item animator stops change animations while rows are being rebuilt.
        this.recyclerView = this.getListView();
        if (this.recyclerView != null) {
            this.recyclerView.setItemAnimator(null);
        }

    }

    /**
     * Builds a text row whose summary is chosen when the row is created and whose click action
     * runs the given runnable. isQuickFunction picks which category receives the row.
     */
    public final void addTextPreference(String key, boolean isQuickFunction, int titleRes, IntSupplier summarySupplier, Runnable onClick) {
        TextPreference pref = new TextPreference(this.activity, null);
        pref.setKey(key);
        Context context = pref.getContext();
        pref.setTitle(context.getString(titleRes));
        pref.setLayoutResource(2131558590);
        if (this.iconCache.containsKey(key)) {
            pref.setIcon((Drawable)this.iconCache.get(key));
        }

        // A supplier result of exactly 1 selects one summary string; any other value selects the
        // other.
        int summaryRes = summarySupplier.getAsInt() == 1 ? 2131820955 : 2131820954;
        String summary = context.getString(summaryRes);
        // setText replaces the summary, and refreshes the row, only when the text changes.
        pref.setText(summary);

        // The runnable is wrapped so it can act as a click listener; it is not run directly here.
        pref.setOnPreferenceClickListener(new AONServiceCallback(onClick, 8));
        if (isQuickFunction) {
            this.quickFunctionCategory.addPreference(pref);
        } else {
            this.appListCategory.addPreference(pref);
        }

    }

    /**
     * Looks up the package's icon and badges it for the given user. It returns null when the
     * package is not installed for the caller.
     */
    public final Drawable getBadgedIcon(int userId, String pkgName) {
        try {
            PackageManager pm = this.activity.getPackageManager();
            return pm.getUserBadgedIcon(pm.getApplicationIcon(pkgName), UserHandleEx.getUserHandle(userId));
        } catch (PackageManager.NameNotFoundException nfe) {
            FLLog.d("ServiceAssistantActivity", "getApplicationIcon not find， pkg = " + pkgName + " userid = " + userId, nfe);
            return null;
        }
    }

    /**
     * Several keys use fixed drawables from resources. One key borrows another package's badged
     * icon, and every other key falls back to its own badged icon.
     */
    public final Drawable getPackageIcon(int userId, String pkgName) {
        switch (pkgName) {
            case "com.miui.securitycenter":
                return ContextCompat.getDrawable(this.activity, 2131231921);
            case "com.miui.personalassistant":
                return ContextCompat.getDrawable(this.activity, 2131231931);
            case "com.xiaomi.aicr":
                return this.getBadgedIcon(userId, "com.miui.voiceassist");
            case "com.xiaomi.misettings":
                return ContextCompat.getDrawable(this.activity, 2131231920);
            case "com.miui.personalassistant_stock":
                return ContextCompat.getDrawable(this.activity, 2131231922);
            case "com.music.service":
                return ContextCompat.getDrawable(this.activity, 2131231919);
            default:
                return this.getBadgedIcon(userId, pkgName);
        }
    }

    // Entries of user 999 get the user id appended so they do not clash with the main user's
    public static String getEntryKey(SubAppInfo entry) {
        // For example, package p under user 999 gives the key p_999, while under user 0 it gives
        // just p.
        int uid = entry.uid;
        return uid == 999 ? entry.pkgName + "_" + entry.uid : entry.pkgName;
    }

    /**
     * Opens one of two settings pages inside the personal assistant package, chosen by the flag
     * "travel" or "stock".
     */
    public static void startTargetSettings(FragmentActivity activity, String flag) {
        Intent intent = new Intent();
        ComponentName componentName = null;
        if ("travel".equals(flag)) {
            componentName = new ComponentName("com.miui.personalassistant", "com.miui.personalassistant.service.travel.page.TravelAssistantActivity");
        } else if ("stock".equals(flag)) {
            componentName = new ComponentName("com.miui.personalassistant", "com.miui.personalassistant.service.stock.page.RearStockSettingActivity");
            intent.addFlags(8388608);
        }

        // Any other flag leaves componentName null, so it is only logged and nothing is launched.
        if (componentName == null) {
            FLLog.e("ServiceAssistantActivity", "Unknown flag: ".concat(flag));
        } else {
            intent.setComponent(componentName);

            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                if ("travel".equals(flag)) {
                    FLLog.e("ServiceAssistantActivity", "Failed to jump travel Settings", e);
                    Toast.makeText(activity, 2131820925, 0).show();
                } else if ("stock".equals(flag)) {
                    FLLog.e("ServiceAssistantActivity", "Failed to jump stock Settings", e);
                    Toast.makeText(activity, 2131820925, 0).show();
                }
            }

        }
    }

    static {
        // Runs once at class load, before any fragment instance can read the map.
        PRIORITY_MAP = new GuideMap();
        PRIORITY_MAP.put("com.miui.personalassistant_stock", (int)-100);
        PRIORITY_MAP.put("com.miui.personalassistant", (int)-99);
    }
}
