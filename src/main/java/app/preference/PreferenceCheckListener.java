/*
 * Two callbacks on a check box preference: a new Boolean value, answered with a boolean, and a
 * click.
 */
package app.preference;

import miuix.preference.BaseCheckBoxPreference;

public interface PreferenceCheckListener {
    boolean onPreferenceCheckedChange(BaseCheckBoxPreference preference, Boolean newValue);

    void onCheckedPreferenceClick(BaseCheckBoxPreference preference);
}
