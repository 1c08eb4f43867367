/*
 * Tracks the current value of one setting and passes each change to its listeners. The constructor
 * registers for the setting's URI without notifying for descendant URIs. It then reads the value
 * at once, so value is filled before the first change arrives. onChange re-reads the setting and
 * ignores the URI it is given. Callbacks run on the supplied handler.
 */
package app.device;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import java.util.HashSet;
import java.util.function.Consumer;

import app.dalvanix.ActionConsumer2;
import settings.SettingDef;
import logger.FLLog;

public final class SettingObserver extends ContentObserver {
    public final ContentResolver resolver;
    public final SettingDef setting;
    public final HashSet<Consumer> listeners = new HashSet<>();
    public Object value = null;

    public SettingObserver(SettingDef settingsDef, ContentResolver contentResolver, Handler handler) {
        super(handler);
        this.setting = settingsDef;
        this.resolver = contentResolver;
        FLLog.w("SubScreenSettingObserver", "Register listener for " + ((String) settingsDef.key));
        contentResolver.registerContentObserver(settingsDef.getUri(), false, this);
        notifyValueChanged(settingsDef.readValue(contentResolver));
    }

    public final void notifyValueChanged(Object obj) {
        this.value = obj;
        FLLog.d("SubScreenSettingObserver", ((String) this.setting.key) + " new value = " + obj);
        // Iterates over a copy of the listener set, so a listener may add or remove listeners
        // during dispatch without a ConcurrentModificationException.
        new HashSet(this.listeners).forEach(new ActionConsumer2(obj, 14));
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean z, Uri uri) {
        notifyValueChanged(this.setting.readValue(this.resolver));
    }
}
