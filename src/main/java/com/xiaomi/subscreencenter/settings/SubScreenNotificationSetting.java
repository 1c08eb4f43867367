package com.xiaomi.subscreencenter.settings;

import android.os.Bundle;

import androidx.fragment.app.C_2;

import com.xiaomi.subscreencenter.R;

import base.BaseSettingsActivity;
import base.SettingsFragment;

public class SubScreenNotificationSetting extends BaseSettingsActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sub_screen_notification_setting);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, so adding again would duplicate it.
        if (bundle == null) {
            C_2 fragmentManager = z();
            fragmentManager.getClass();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
            transaction.g(R.id.fragment_container_view, new SettingsFragment());
            transaction.d(false);
        }
    }
}
