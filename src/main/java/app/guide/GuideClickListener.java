/*
 * Opens the detail screen for one guide when its preference is tapped, passing the guide's map key
 * as the "guide_key" extra; GuidePreferenceInitializer builds one such listener per guide entry.
 */
package app.guide;

import android.content.Context;
import android.content.Intent;

import androidx.preference.Preference;

import com.xiaomi.subscreencenter.settings.GuideDetailSetting;

public final class GuideClickListener implements Preference.OnPreferenceClickListener {
    public final Context context;
    public final String key;

    public GuideClickListener(final Context context, final String key) {
        this.context = context;
        this.key = key;
    }

    @Override
    public final boolean onPreferenceClick(final Preference pref) {
        final Context context = this.context;
        final Intent intent = new Intent(context, GuideDetailSetting.class);
        intent.putExtra("guide_key", key);
        context.startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }
}
