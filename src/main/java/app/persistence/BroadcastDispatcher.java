/*
 * Per-user persistence for three JSON files: the widget list, the pin list and a flat preference
 * object, each located through FileUtils.getUserFilePath. The widget and pin lists are parsed
 * through NotificationParser and the preferences into a JSONObject, each on first access; later
 * calls return the cached object. Reads and cache updates synchronize on this instance. Changes to
 * pins and preferences update the cache under that lock, then post a snapshot to the background
 * handler, so file writes happen off the calling thread.
 */
package app.persistence;

import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import analytics.event.NotificationParser;
import app.dalvanix.FileTask;
import app.dalvanix.WidgetSaveTask;
import app.device.BgThread;
import app.device.FileUtils;
import logger.FLLog;

/**
 * The app's per-user persistence store: the assistant cards (widget.json), the pins
 * (pin_info.json) and the small user preferences (user_pref.json). Reads are cached; writes go to
 * the background handler.
 */
public final class BroadcastDispatcher {
    public static final String WIDGET_PATH = "/data/system/theme_magic/users/$user_id/subscreencenter/config/widget.json";
    public static final String PIN_PATH = "/data/system/theme_magic/users/$user_id/subscreencenter/pin/pin_info.json";
    public static final String PREF_PATH = "/data/system/theme_magic/users/$user_id/subscreencenter/config/user_pref.json";

    public final Handler handler = BgThread.getHandler();
    public ArrayList cachedWidgets;
    public ArrayList pins;
    public JSONObject prefs;
    public boolean presetDataReady = true;

    /** Reads a list written by NotificationParser.toJsonArray back into widget entries. */
    public static ArrayList readEntries(String path) {
        // A missing or empty file gives an empty list, and so does a parse failure (after
        // logging), so callers cannot tell a missing file from a corrupt one.
        String text = FileUtils.readFileToString(FileUtils.getUserFilePath(path));
        if (text == null || text.isEmpty()) {
            return new ArrayList();
        }
        try {
            return NotificationParser.parseWidgets(new JSONArray(text));
        } catch (Exception e) {
            FLLog.e("PersistenceManager", "Read " + path + " failed", e);
            return new ArrayList();
        }
    }

    public static void persistWidgets(ArrayList widgets) {
        String path = FileUtils.getUserFilePath(WIDGET_PATH);
        // Runs on the calling thread, not the handler; the log records whether the write
        // succeeded.
        FLLog.w("PersistenceManager", "Save widgets to " + path + ", saved = " + FileUtils.writeStringToFile(NotificationParser.toJsonArray(widgets).toString(), path));
    }

    public final synchronized ArrayList getWidgets() {
        if (this.cachedWidgets == null) {
            // An empty result is cached too, so this method never reads the file again.
            this.cachedWidgets = readEntries(WIDGET_PATH);
        }
        // Callers get the cached list itself, not a copy.
        return this.cachedWidgets;
    }

    public final synchronized ArrayList load() {
        if (this.pins == null) {
            this.pins = readEntries(PIN_PATH);
        }
        return this.pins;
    }

    public final synchronized ArrayList list() {
        return load();
    }

    public final void save(ArrayList pinList) {
        ArrayList snapshot;
        synchronized (this) {
            // The cache and the posted task each get their own copy, so later changes to pinList
            // or to the cache cannot change what the task receives.
            this.pins = new ArrayList(pinList);
            snapshot = new ArrayList(pinList);
        }
        // Posted after leaving the lock, so the file work never holds it.
        this.handler.post(new WidgetSaveTask(this, snapshot, 1));
    }

    public final synchronized JSONObject prefs() {
        if (this.prefs == null) {
            String text = FileUtils.readFileToString(FileUtils.getUserFilePath(PREF_PATH));
            try {
                // No file or an empty one starts an empty preference object.
                this.prefs = text == null || text.isEmpty() ? new JSONObject() : new JSONObject(text);
            } catch (Exception e) {
                FLLog.e("PersistenceManager", "Read user prefs failed", e);
                this.prefs = new JSONObject();
            }
        }
        return this.prefs;
    }

    public final Object read(Class type, Object defaultValue, String key) {
        return getValue(type, defaultValue, key);
    }

    public final synchronized Object getValue(Class type, Object defaultValue, String key) {
        JSONObject json = prefs();
        // An absent key returns defaultValue unchanged, whatever type was asked for.
        if (!json.has(key)) {
            return defaultValue;
        }
        if (type == Integer.TYPE || type == Integer.class) {
            return json.optInt(key, defaultValue == null ? 0 : (Integer) defaultValue);
        }
        if (type == Boolean.TYPE || type == Boolean.class) {
            return json.optBoolean(key, defaultValue != null && (Boolean) defaultValue);
        }
        if (type == Long.TYPE || type == Long.class) {
            return json.optLong(key, defaultValue == null ? 0L : (Long) defaultValue);
        }
        // Other types get the stored value as is, with no check against type.
        return json.opt(key);
    }

    public final void putInt(int value, String key) {
        put(value, key);
    }

    public final void put(Object value, String key) {
        String content;
        synchronized (this) {
            JSONObject json = prefs();
            try {
                json.put(key, value);
            } catch (Exception e) {
                FLLog.e("PersistenceManager", "Put " + key + " failed", e);
                // When the put fails nothing is posted, so the file keeps its previous content.
                return;
            }
            // Serialized inside the lock so the posted text includes this update and no later one.
            content = json.toString();
        }
        this.handler.post(new FileTask(content, 0));
    }

    public final synchronized void setPresetDataReady(boolean ready) {
        this.presetDataReady = ready;
    }
}
