/*
 * Reads one of two reminder switches from system settings, chosen by kind. Kind 0 reads the System
 * value for the travel reminder and treats an unset value as 1; any other kind reads the Secure
 * value for the stock reminder and treats an unset value as 0. owner.activity must be non-null
 * when getAsInt runs.
 */
package app.guide;

import android.provider.Settings;

import java.util.function.IntSupplier;

public final class ReminderEnabledSupplier implements IntSupplier {
    public final int kind;
    public final AssistantSettingsFragment owner;

    public ReminderEnabledSupplier(final AssistantSettingsFragment owner,
                                   final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final int getAsInt() {
        switch (kind){
            case 0:
                return Settings.System.getInt(owner.activity.getContentResolver(), "key_back_screen_travel_reminder_enabled", 1);
            default:
                return Settings.Secure.getInt(owner.activity.getContentResolver(), "key_back_screen_rear_stock_reminder_enabled", 0);
        }
    }
}
