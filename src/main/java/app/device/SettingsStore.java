/*
 * Shares one SettingObserver per setting key. The observer is created on the first observe call
 * and runs on a main-looper handler, so change callbacks arrive on the main thread. observe
 * returns the cached current value straight away, giving the caller its initial state; the
 * consumer then receives later changes.
 */
package app.device;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.subscreencenter.SubScreenCenterApp;

import java.util.HashMap;
import java.util.HashSet;
import java.util.function.Consumer;

import settings.SettingDef;
import logger.FLLog;

public final class SettingsStore {
    public static final SettingKind DEVICE_PROVISIONED = new SettingKind("device_provisioned", 0);
    public static final SettingKind HIGH_TEXT_CONTRAST_ENABLED = new SettingKind("high_text_contrast_enabled", 1);
    public static final SettingKind KEY_BACK_SCREEN_TRAVEL_REMINDER_ENABLED = new SettingKind("key_back_screen_travel_reminder_enabled", 2);
    public static final SettingKind KEY_BACK_SCREEN_REAR_STOCK_REMINDER_ENABLED = new SettingKind("key_back_screen_rear_stock_reminder_enabled", 3);
    public final Handler handler;
    /**
     * Keyed by the setting's key string alone. Two definitions with the same key but different
     * tables share whichever observer was created first.
     */
    public final HashMap<String, SettingObserver> observers;
    public final ContentResolver resolver;

    public Object observe(final SettingDef settingsDef, final Consumer<Object> consumer) {
        String str = (String) settingsDef.key;

        SettingObserver settingsDef2 = (SettingObserver) this.observers.get(str);
        if (settingsDef2 == null) {
            FLLog.w("SubScreenSettingObserver", "Create prop holder for " + str);
            settingsDef2 = new SettingObserver(settingsDef, this.resolver, this.handler);
            this.observers.put(str, settingsDef2);
        }
        HashSet hashSet = settingsDef2.listeners;
        // A consumer that is already registered is not added again, so it gets each change only
        // once.
        if (!hashSet.contains(consumer)) {
            hashSet.isEmpty();
            hashSet.add(consumer);
        }
        return settingsDef2.value;
    }

    public SettingsStore() {
        HashMap<String, SettingObserver> map = new HashMap<>();
        this.observers = map;
        Handler handler = new Handler(Looper.getMainLooper());
        this.handler = handler;
        // Needs SubScreenCenterApp.instance to be set before any SettingsStore is built.
        this.resolver = SubScreenCenterApp.instance.getApplicationContext().getContentResolver();
    }
}
