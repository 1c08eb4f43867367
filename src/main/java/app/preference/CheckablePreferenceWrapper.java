/*
 * Adapts a miuix check box preference to the Checkable interface. isChecked, setChecked and toggle
 * all forward to the preference field, cast to MultiChoicePreference when mode is 0 and to
 * SingleChoicePreference for any other mode. preference has to be assigned before any of these
 * calls, since each one calls through the cast reference.
 */
package app.preference;

import android.widget.Checkable;

import miuix.preference.BaseCheckBoxPreference;
import miuix.preference.MultiChoicePreference;
import miuix.preference.SingleChoicePreference;

public final class CheckablePreferenceWrapper implements Checkable {
    // 0: multi choice preference, otherwise single choice preference
    public final int mode;
    public BaseCheckBoxPreference otherPreference;
    public BaseCheckBoxPreference preference;

    public CheckablePreferenceWrapper(int idx) {
        mode = idx;
    }

    @Override

    public final boolean isChecked() {
        switch (mode) {
            case 0: {
                return ((MultiChoicePreference) preference).isChecked();
            }
            default: {
                return ((SingleChoicePreference) preference).isChecked();
            }
        }
    }

    @Override

    public final void setChecked(boolean checked) {
        switch (mode) {
            case 0: {
                ((MultiChoicePreference) preference).setChecked(checked);
                break;
            }
            default: {
                ((SingleChoicePreference) preference).setChecked(checked);
            }
        }
    }

    @Override

    public final void toggle() {
        switch (mode) {
            case 0: {
                // toggle reads the current state and passes its inverse to setChecked, so a toggle
                // takes the same path as an explicit set.
                setChecked(!((MultiChoicePreference) preference).isChecked());
                break;
            }
            default: {
                setChecked(!((SingleChoicePreference) preference).isChecked());
            }
        }
    }
}
