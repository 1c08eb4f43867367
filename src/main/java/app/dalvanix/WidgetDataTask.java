/*
 * Applies music widget data to the DalvaNixManager; the constructor's argument order picks the
 * type. Type 0 only updates the widget. Type 1 also keeps a copy of the data as the current music
 * data and, for an active widget that is not playing, schedules the timed removal task. Scheduling
 * cancels any earlier pending removal first, so at most one such task is posted through this path.
 */
package app.dalvanix;

import android.os.Bundle;

import logger.FLLog;
import app.widget.util.DalvaNixUtils;

public final class WidgetDataTask implements Runnable {
    public final int taskType;
    public final DalvaNixManager manager;
    public final Bundle data;
    public final String widgetId;

    public WidgetDataTask(DalvaNixManager manager, Bundle data, String widgetId) {
        this.taskType = 0;
        this.manager = manager;
        this.data = data;
        this.widgetId = widgetId;
    }

    public WidgetDataTask(DalvaNixManager manager, String widgetId, Bundle data) {
        this.taskType = 1;
        this.manager = manager;
        this.widgetId = widgetId;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                DalvaNixManager manager = this.manager;
                Bundle bundle = this.data;
                manager.updateMusicWidget(this.widgetId, bundle);
                return;
            }
            default: {
                DalvaNixManager manager = this.manager;
                manager.getClass();
                // A copy is stored so later changes to the caller's bundle do not alter the saved
                // music data.
                manager.musicData = new Bundle(this.data);
                manager.updateMusicWidget(this.widgetId, this.data);

                // Paused music is removed automatically after an hour.
                if (DalvaNixUtils.isActiveWidget(this.data) && !this.data.getBoolean("isPlaying", false)) {
                    // Cancelling first keeps only the newest timer; each paused update restarts
                    // the full 3,600,000 ms delay.
                    manager.cancelMusicAutoRemove();
                    ManagerTask task = new ManagerTask(manager, 3);
                    // The reference is kept so the removal task can be cancelled, and the removal
                    // task itself clears it when it runs.
                    manager.musicAutoRemoveTask = task;
                    DalvaNixManager.mainHandler.postDelayed(task, 60 * 60 * 1000L);
                    FLLog.d("DalvaNixManager", "Scheduled music auto remove after %d minutes", Long.valueOf(60L));
                }
                return;
            }
        }
    }
}
