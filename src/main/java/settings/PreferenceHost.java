package settings;

import androidx.preference.Preference;

/**
 * Told when a choice category's selection has changed, so it can refresh what shows it.
 */
public interface PreferenceHost {
    void notifyPreferenceChanged(Preference preference);
}
