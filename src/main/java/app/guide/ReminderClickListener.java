/*
 * Applies the answer from the dialog that GuideChangeListener opens for the car app. That listener
 * returned false, so the check box didn't change, and this callback does the full update itself:
 * it writes through appController, sets the box, updates the item and then notifies appService.
 * Kind 0 enables the app; any other kind, including the 1 given to the dialog, disables it.
 */
package app.guide;

import android.content.DialogInterface;

import miuix.preference.CheckBoxPreference;

public final class ReminderClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final AssistantSettingsFragment owner;
    public final SubAppInfo item;
    public final CheckBoxPreference checkBox;

    public ReminderClickListener(final AssistantSettingsFragment owner,
                                 final SubAppInfo item,
                                 final CheckBoxPreference checkBox,
                                 final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (kind) {
            case 0: {
                final AssistantSettingsFragment owner = this.owner;
                final SettingsAppController appController = owner.appController;
                final SubAppInfo item = this.item;
                final String pkgName = item.pkgName;
                appController.updateAppEnable(true, item.uid, pkgName);
                // The box is set by hand here, because the change listener refused the original
                // click.
                checkBox.setChecked(true);
                item.enabled = true;
                owner.appService.onAppStatusChanged(item);
                return;
            }
            default: {
                final AssistantSettingsFragment owner = this.owner;
                final SettingsAppController appController = owner.appController;
                final SubAppInfo item = this.item;
                final String pkgName = item.pkgName;
                appController.updateAppEnable(false, item.uid, pkgName);
                checkBox.setChecked(false);
                item.enabled = false;
                owner.appService.onAppStatusChanged(item);
            }
        }
    }
}
