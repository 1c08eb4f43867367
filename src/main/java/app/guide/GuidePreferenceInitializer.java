package app.guide;

import android.content.Context;

import androidx.preference.PreferenceScreen;

import com.xiaomi.subscreencenter.settings.GuideCommentPreference;
import com.xiaomi.subscreencenter.settings.GuidePreference;

import java.util.function.BiConsumer;

import dispatch.Dispatcher;

public final class GuidePreferenceInitializer implements BiConsumer {
    public final Context context;
    public final PreferenceScreen screen;

    public GuidePreferenceInitializer(final Context context,
                                      final PreferenceScreen screen) {
        this.context = context;
        this.screen = screen;
    }

    /**
     * Each map entry adds a guide row, plus a comment row after it when a comment string exists,
     * so rows appear in map iteration order.
     */
    @Override
    public final void accept(final Object key, final Object value) {
        final GuideItem item = (GuideItem) value;
        final Context context = this.context;
        final PreferenceScreen screen = this.screen;
        {
            final GuidePreference pref = new GuidePreference(context);
            pref.F = 2131558462;
            pref.B(Dispatcher.getDrawable(pref.a, item.iconRes));
            pref.j = item.iconRes;
            pref.E(pref.a.getString(item.titleRes));
            // The click listener carries the map key, which the detail screen receives as its
            // guide key.
            pref.f_2 = new GuideClickListener(context, (String) key);
            screen.J(pref);
        }
        // -1 means the guide has no comment text, so no comment row is added.
        if (item.commentRes != -1) {
            final GuideCommentPreference pref = new GuideCommentPreference(context);
            pref.U = false;
            pref.V = false;
            pref.W = false;
            pref.F = 2131558459;
            pref.D(pref.a.getString(item.commentRes));
            screen.J(pref);
        }
    }

}
