/*
 * A Consumer whose behaviour depends on which constructor built it. Kind 0 carries an AON callback
 * code and an int array, and forwards both to the accepted WidgetAonListener's widget through
 * onCallback. Kind 1 carries a SettingsAppController and a user id, adds the accepted string as an
 * app for that user, and logs it.
 */
package app.sync;

import java.util.function.Consumer;

import app.guide.SettingsAppController;
import logger.FLLog;
import subscreen.widget2.WidgetAonListener;

public final class SettingsConsumer implements Consumer {
    /**
     * Holds the user id for kind 1 and the callback code for kind 0.
     */
    public final int userId;
    public final Object payload;
    public final int kind;

    public SettingsConsumer(SettingsAppController settingsAppController, int userId) {
        this.kind = 1;
        this.payload = settingsAppController;
        this.userId = userId;
    }

    public SettingsConsumer(int code, int[] values) {
        this.kind = 0;
        this.userId = code;
        this.payload = values;
    }

    @Override
    public final void accept(Object data) {
        // Any kind other than 0 takes the settings branch, so there the accepted object must be a
        // String or the cast throws ClassCastException.
        switch (this.kind) {
            case 0 -> ((WidgetAonListener) data).widget.onCallback(this.userId, (int[]) this.payload);
            default -> {
                String string = (String) data;
                SettingsAppController settingsAppController = (SettingsAppController) this.payload;
                int userId = this.userId;
                settingsAppController.addApp(userId, string);
                FLLog.d("SettingsAppController", "Initial stored data=" + string + " userId=" + userId + ",false");
            }
        }
    }
}
