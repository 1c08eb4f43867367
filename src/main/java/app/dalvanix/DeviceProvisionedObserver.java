/*
 * Keeps the home screen disabled until the device-provisioned setting turns true. While the value
 * is false, it asks the app's game mode manager to disable home once and keeps the returned token.
 * On true, it re-enables home with that token and removes itself from the "device_provisioned"
 * observer in the shared settings store. If it was the last listener there, the store entry is
 * dropped and the content observer is unregistered.
 */
package app.dalvanix;

import com.xiaomi.subscreencenter.SubScreenCenterApp;

import app.device.FeatureFlags;
import app.device.SettingObserver;
import app.device.SettingsStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.function.Consumer;

import logger.FLLog;

public final class DeviceProvisionedObserver implements Consumer {
    public final SubScreenCenterApp app;
    /**
     * Token returned by disableHome. Non-null means this object currently holds home disabled; it
     * is reset to null after enableHome, so a later false value disables home again.
     */
    public String token;

    public DeviceProvisionedObserver(SubScreenCenterApp subScreenCenterApp) {
        app = subScreenCenterApp;
    }

    @Override
    public final void accept(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        SubScreenCenterApp subScreenCenterApp = app;
        if (!booleanValue) {
            // Repeated false values would otherwise call disableHome again and lose the first
            // token.
            if (token == null) {
                token = subScreenCenterApp.gameModeManager.disableHome("deviceProvisioned");
                return;
            }
            return;
        }
        String str = token;
        if (str != null) {
            subScreenCenterApp.gameModeManager.enableHome(str, "deviceProvisioned");
            token = null;
        }
        // After a true value, this consumer detaches itself, so it gets no further provisioning
        // callbacks.
        SettingsStore settingsStore = FeatureFlags.store;
        HashMap hashMap = settingsStore.observers;
        SettingObserver settingObserver = (SettingObserver) hashMap.get("device_provisioned");
        if (settingObserver == null) {
            return;
        }
        HashSet hashSet = settingObserver.listeners;
        boolean z = false;
        if (hashSet.contains(this)) {
            hashSet.remove(this);
            if (hashSet.isEmpty()) {
                z = true;
            }
        }
        // z is true only when this consumer was present and was the last listener. If it was never
        // registered, the map and resolver are left untouched.
        if (z) {
            FLLog.w("SubScreenSettingObserver", "Remove prop holder for ".concat("device_provisioned"));
            hashMap.remove("device_provisioned");
            FLLog.w("SubScreenSettingObserver", "Unregister listener for ".concat("device_provisioned"));
            settingsStore.resolver.unregisterContentObserver(settingObserver);
        }
    }
}
