package base;

import app.preference.BaseSettingsFragment;

import com.xiaomi.subscreencenter.R;

/**
 * The rear screen's notification settings page, shown by SubScreenNotificationSetting; its rows
 * (among them the NotificationCommentPreference comment) come from the page's preference XML.
 */
public class SettingsFragment extends BaseSettingsFragment {
    @Override
    public final void onCreatePreferences() {
        addPreferencesFromResource(R.xml.sub_screen_notification_settings);
    }
}
