package app.dalvanix;

import java.util.ArrayList;

import app.device.FileUtils;
import analytics.event.NotificationParser;
import app.persistence.BroadcastDispatcher;
import logger.FLLog;

/**
 * Writes a widget or pin list to its per-user JSON file, or delegates to persistWidgets, depending
 * on taskType.
 */
public final class WidgetSaveTask implements Runnable {

    public final int taskType;
    public final BroadcastDispatcher store;
    public final ArrayList widgets;

    /**
     * Creates a persistence task: type 0 saves the widget list, type 1 saves the pin messages,
     * any other type hands the list to the dispatcher.
     *
     * @param store The dispatcher managing persistence storage
     * @param widgetList The list to persist
     * @param type The task type
     */
    public WidgetSaveTask(BroadcastDispatcher store, ArrayList widgetList, int type) {
        this.taskType = type;
        this.store = store;
        this.widgets = widgetList;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                // Writes the widget list to the widget config file.
                this.store.getClass();
                // $user_id is replaced with the current user by getUserFilePath, giving one file
                // per user.
                String userFilePath2 = FileUtils.getUserFilePath("/data/system/theme_magic/users/$user_id/subscreencenter/config/widget.json");
                // The write result is only logged; a failed save is not retried.
                FLLog.w("PersistenceManager", "Save widgets to " + userFilePath2 + ", saved = " + FileUtils.writeStringToFile(NotificationParser.toJsonArray(this.widgets).toString(), userFilePath2));
                return;
            case 1:
                // Writes the pin messages to the pin info file.
                this.store.getClass();
                String userFilePath = FileUtils.getUserFilePath("/data/system/theme_magic/users/$user_id/subscreencenter/pin/pin_info.json");
                FLLog.w("PersistenceManager", "Save pin message to " + userFilePath + ", saved = " + FileUtils.writeStringToFile(NotificationParser.toJsonArray(this.widgets).toString(), userFilePath));
                return;
            default:
                ArrayList arrayList = this.widgets;
                this.store.getClass();
                BroadcastDispatcher.persistWidgets(arrayList);
        }
    }
}
