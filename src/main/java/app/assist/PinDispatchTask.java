/*
 * Runs one of two unrelated jobs, chosen by mode, and casts target, data and extra to match that
 * mode. Mode 0 hands a built WidgetEntry and preview bitmap to PinManager.addPinInternal;
 * ImageCallback posts this mode to the main handler. Any other mode loads an app icon on whichever
 * thread runs the task for AssistantSettingsFragment. It caches the icon under the given key, then
 * posts the result through the fragment's RecyclerView so the view update happens on the UI
 * thread.
 */
package app.assist;

import app.guide.AssistantSettingsFragment;

import app.widget2.WidgetEntry;

import app.dalvanix.LauncherTaskRunnable;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.text.Collator;

import logger.FLLog;

public final class PinDispatchTask implements Runnable {
    public final Object target;
    public final Object data;
    public final int id;
    public final Object extra;
    public final int mode;

    public PinDispatchTask(Object target, Object data, int id, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.data = data;
        this.id = id;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object target = this.target;
        Object extra = this.extra;
        int id = this.id;
        Object data = this.data;
        switch (this.mode) {
            case 0:
                ((PinManager) target).addPinInternal((WidgetEntry) data, id, (Bitmap) extra);
                return;
            default:
                String packageName = (String) data;
                String key = (String) extra;
                Collator collator = AssistantSettingsFragment.CHINESE_COLLATOR;
                AssistantSettingsFragment assistantSettingsFragment = (AssistantSettingsFragment) target;
                // A failure is only logged, and no UI update is posted for that key.
                try {
                    Drawable packageIcon = assistantSettingsFragment.getPackageIcon(id, packageName);
                    assistantSettingsFragment.iconCache.put(key, packageIcon);
                    FLLog.d("ServiceAssistantActivity", "loadIcon: key=" + key);
                    assistantSettingsFragment.recyclerView.post(new LauncherTaskRunnable(assistantSettingsFragment, key, packageIcon, 9));
                    return;
                } catch (Exception e) {
                    FLLog.e("ServiceAssistantActivity", "Error loading icon", e);
                    return;
                }
        }
    }
}
