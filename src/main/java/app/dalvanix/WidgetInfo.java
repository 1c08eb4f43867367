/*
 * Holds the state the manager tracks for one widget: its key, uid, priority, extras bundle and
 * flags for change, visibility, removal and restore. updateContent replaces the extras and
 * priority and sets the changed flag when a display-relevant value differs. Nothing here clears
 * the changed flag again.
 */
package app.dalvanix;

import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Objects;

import logger.FLLog;
import app.widget.util.DalvaNixUtils;

public final class WidgetInfo {
    public final String key;
    /**
     * Pinned widgets store their widget id here.
     */
    public final int uid;
    public Bundle extras;
    public int priority;
    public long lastUpdateTime;
    public boolean changed;
    public boolean visible;
    public boolean pendingRemoval = false;
    public boolean restored;
    public long lastPopupTime = 0;
    public String title;
    /**
     * Starts as the empty string rather than null.
     */
    public String tag = "";

    public WidgetInfo(String widgetKey, String title, int uid, int priority, Bundle extras) {
        this.key = widgetKey;
        this.title = title;
        this.uid = uid;
        this.priority = priority;
        this.extras = extras;
        this.lastUpdateTime = System.currentTimeMillis();
        this.changed = false;
        this.visible = true;
    }

    public final String getPackageName() {
        return this.extras.getString("package_name", "");
    }

    public final boolean isPopupDisabled() {
        return this.extras != null && this.extras.getBoolean("disable_popup", false);
    }

    public final void updateContent(int newPriority, Bundle newExtras) {
        Bundle currentExtras = this.extras;
        ArrayList supportedBusinesses = DalvaNixUtils.supportedBusinesses;
        String oldRearParam = currentExtras.getString("miui.rear.param");
        String newRearParam = newExtras.getString("miui.rear.param");
        String oldFocusParam = currentExtras.getString("miui.focus.param");
        String newFocusParam = newExtras.getString("miui.focus.param");

        // The rear and focus params are compared by value, but the two RemoteViews by identity, so
        // a new RemoteViews object counts as a change even with the same content.
        boolean paramChanged = !Objects.equals(oldRearParam, newRearParam)
                || !Objects.equals(oldFocusParam, newFocusParam)
                || (RemoteViews) currentExtras.getParcelable("miui.rear.rv") != (RemoteViews) newExtras.getParcelable("miui.rear.rv")
                || (RemoteViews) currentExtras.getParcelable("miui.rear.rvAOD") != (RemoteViews) newExtras.getParcelable("miui.rear.rvAOD");
        boolean priorityChanged = this.priority != newPriority;

        this.extras = newExtras;
        this.priority = newPriority;
        // The timestamp advances on every update, even when nothing counts as changed.
        this.lastUpdateTime = System.currentTimeMillis();

        // The music widget counts as changed on every update.
        if (paramChanged || priorityChanged || this.key.equals("unified.music:music_media")) {
            // Only set to true here; an update with no difference leaves any earlier true value in
            // place.
            this.changed = true;
            FLLog.d("DalvaNixManager", "Notification changed: %s, priority: %s, param: %s",
                    this.key, priorityChanged, paramChanged);
        }
    }
}
