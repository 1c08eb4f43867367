/*
 * Turns each guide entry into preferences on a screen. GuideSettingsFragment passes it to
 * LinkedHashMap.forEach, so accept runs once per entry, in insertion order, with the guide key and
 * its GuideItem. Each entry adds a tappable guide row and, when the item has a comment resource, a
 * plain comment row right below it.
 */
package app.guide;

import android.content.Context;

import androidx.preference.PreferenceScreen;

import com.xiaomi.subscreencenter.settings.GuideCommentPreference;
import com.xiaomi.subscreencenter.settings.GuidePreference;

import java.util.function.BiConsumer;


public final class GuidePreferenceInitializer implements BiConsumer {
    public final Context context;
    public final PreferenceScreen screen;

    public GuidePreferenceInitializer(final Context context,
                                      final PreferenceScreen screen) {
        this.context = context;
        this.screen = screen;
    }

    @Override
    public final void accept(final Object key, final Object value) {
        final GuideItem item = (GuideItem) value;
        final Context context = this.context;
        final PreferenceScreen screen = this.screen;
        {
            final GuidePreference pref = new GuidePreference(context);
            pref.setLayoutResource(2131558462);
            // Sets the icon drawable and keeps its resource id.
            pref.setIcon(item.iconRes);
            pref.setTitle(pref.getContext().getString(item.title));
            // The entry key becomes the guide_key extra of the detail screen.
            pref.setOnPreferenceClickListener(new GuideClickListener(context, (String) key));
            screen.addPreference(pref);
        }
        // A value of -1 means the item has no comment, so no second row is added.
        if (item.commentRes != -1) {
            final GuideCommentPreference pref = new GuideCommentPreference(context);
            // The comment row is display-only: it can't be selected, reserves no icon gap and
            // saves nothing to shared preferences.
            pref.setSelectable(false);
            pref.setIconSpaceReserved(false);
            pref.setPersistent(false);
            pref.setLayoutResource(2131558459);
            pref.setSummary(pref.getContext().getString(item.commentRes));
            screen.addPreference(pref);
        }
    }

}
