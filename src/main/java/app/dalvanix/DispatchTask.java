/*
 * Runs one of three deferred calls, each picked by the constructor used: a MAML accessibility
 * dispatch on a view, a widgets-changed dispatch on the host registry, or the removal of the
 * manager's widgets for a notification. Two int slots and one object slot are reused with a
 * different meaning in each type. The removal takes the manager's widgets lock itself, so it can
 * be posted from any thread.
 */
package app.dalvanix;

import android.view.View;

import com.miui.maml.util.MamlAccessHelper;

import java.util.ArrayList;

import subscreen.widget2.WidgetHostRegistry;

public final class DispatchTask implements Runnable {
    public final int taskType;
    public final Object target;
    public final int firstValue;
    public final Object argument;
    public final int secondValue;

    public DispatchTask(MamlAccessHelper targetObject, View eventObject, int directionValue, int eventTypeValue) {
        this.taskType = 1;
        this.target = targetObject;
        this.argument = eventObject;
        this.firstValue = directionValue;
        this.secondValue = eventTypeValue;
    }

    /**
     * The widget list is kept as passed, not copied, so later changes to it are seen when the task
     * runs.
     */
    public DispatchTask(WidgetHostRegistry targetObject, int delayMillis, ArrayList widgets, int hapticType) {
        this.taskType = 2;
        this.target = targetObject;
        this.firstValue = delayMillis;
        this.argument = widgets;
        this.secondValue = hapticType;
    }

    public DispatchTask(DalvaNixManager manager, int notificationId, String channelId, String key, int replaceFlag) {
        this.taskType = 0;
        this.target = manager;
        this.firstValue = notificationId;
        this.argument = (Object) channelId;
        this.secondValue = replaceFlag;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 1: {
                MamlAccessHelper.d((MamlAccessHelper) this.target, (View) this.argument, this.firstValue, this.secondValue);
                break;
            }
            case 2: {
                int i = this.firstValue;
                ((WidgetHostRegistry) this.target).dispatchWidgetsChanged((ArrayList) this.argument, i, this.secondValue);
                break;
            }
            case 0: {
                DalvaNixManager manager = (DalvaNixManager) this.target;
                int notificationId = this.firstValue;
                String channelId = (String) this.argument;
                int replaceFlag = this.secondValue;
                // Removal runs under the widgets lock, as every other change to the widget list
                // does.
                synchronized (manager.widgets) {
                    manager.removeWidgetsForNotification(notificationId, channelId, replaceFlag);
                }
                break;
            }
        }
    }
}
