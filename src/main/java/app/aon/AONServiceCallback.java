package app.aon;

import androidx.preference.Preference;

/**
 * Hands the assistant-card manager (kind 1) to the code that re-dispatches a notification held
 * back for the upside-down check, once the check answers or times out; kind 8 is a settings row's
 * click listener that runs the Runnable target.
 */
public final class AONServiceCallback implements Preference.OnPreferenceClickListener {
    public final Object target;
    public final int kind;

    public AONServiceCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ((Runnable) this.target).run();
        return true;
    }
}
