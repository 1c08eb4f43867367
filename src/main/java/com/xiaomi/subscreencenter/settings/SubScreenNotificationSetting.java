/*
 * Activity for the sub-screen notification settings. It sets its layout and, only on first
 * creation, puts a SettingsFragment into the fragment container; when it is re-created with saved
 * state, the fragment manager restores that fragment.
 */
package com.xiaomi.subscreencenter.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.xiaomi.subscreencenter.R;

import base.SettingsFragment;

import miuix.appcompat.app.r_2;

public class SubScreenNotificationSetting extends r_2 {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sub_screen_notification_setting);
        if (bundle == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.fragment_container_view, new SettingsFragment()).commit();
        }
    }
}
