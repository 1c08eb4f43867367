/*
 * Decides whether a guide app's check box may change, and runs on each toggle of that box.
 * Enabling is refused with a toast when the app's focus permission is explicitly false or its
 * notification flag isn't true. Enabling the car app opens a dialog instead, and its
 * ReminderClickListener callbacks apply the change later. In both cases returning false leaves the
 * box as it was, while an accepted change is written through appController, mirrored into the item
 * and reported to appService, in that order.
 */
package app.guide;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.preference.Preference;

import java.text.Collator;

import miuix.preference.CheckBoxPreference;

public final class GuideChangeListener implements Preference.OnPreferenceChangeListener {
    public final AssistantSettingsFragment owner;
    public final SubAppInfo item;
    public final CheckBoxPreference checkBox;

    @Override
    public final boolean onPreferenceChange(final Preference pref,
                                            final Object value) {
        final Collator collator = AssistantSettingsFragment.CHINESE_COLLATOR;
        final AssistantSettingsFragment owner = this.owner;
        final boolean value_ = (Boolean) value;
        final SubAppInfo item = this.item;
        String pkgName = item.pkgName;
        // Lookups use the base package for the stock variant, e.g.
        // "com.miui.personalassistant_stock" is checked as "com.miui.personalassistant"; the write
        // at the end still uses the item's own name.
        if ("com.miui.personalassistant_stock".equals(pkgName)) {
            pkgName = "com.miui.personalassistant";
        }
        // Disabling skips both checks, and so does any package whose name contains the music
        // service name.
        if (value_ && (!pkgName.contains("com.music.service"))) {
            Boolean focusAllowed;
            // A missing entry leaves focusAllowed null and passes; only an explicit false blocks.
            if (owner.appController.focusPermissions != null && !TextUtils.isEmpty(pkgName) && (focusAllowed = (Boolean) owner.appController.focusPermissions.get(pkgName)) != null && !focusAllowed) {
                Toast.makeText(pref.getContext(), 2131820924, Toast.LENGTH_SHORT).show();
                return false;
            }
            // Unlike the focus map, a missing entry here blocks, as does a null map.
            if (owner.appController.notificationEnabled == null || !Boolean.TRUE.equals(owner.appController.notificationEnabled.get(pkgName))) {
                Toast.makeText(pref.getContext(), 2131820924, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        String itemPkg = item.pkgName;
        if (value_ && (itemPkg.contains("com.mi.car.mobile"))) {
            final miuix.appcompat.app.k_2 builder = new miuix.appcompat.app.k_2(owner.activity);
            builder.p();
            builder.e();
            builder.h(2131820939, new ReminderClickListener(owner, item, checkBox, 1));
            builder.m(new ReminderClickListener(owner, item, checkBox, 0));
            builder.a().show();
            return false;
        }
        owner.appController.updateAppEnable(value_, item.uid, itemPkg);
        item.enabled = value_;
        owner.appService.onAppStatusChanged(item);
        return true;
    }

    public GuideChangeListener(final AssistantSettingsFragment owner,
                               final SubAppInfo item,
                               final CheckBoxPreference checkBox
    ) {
        this.owner = owner;
        this.item = item;
        this.checkBox = checkBox;
    }
}
