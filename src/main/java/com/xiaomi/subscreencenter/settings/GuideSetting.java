/*
 * Activity hosting the guide list: it sets an immersive layout and, only on a fresh start, places
 * a new GuideSettingsFragment in its container.
 */
package com.xiaomi.subscreencenter.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.xiaomi.subscreencenter.R;

import app.guide.GuideSettingsFragment;
import app.guide.ImmersiveActivity;

public class GuideSetting extends ImmersiveActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miuix_immersive_settings_activity_no_title);
        // On recreation the fragment manager restores the earlier fragment, so adding another here
        // would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.getClass();
            // show the guide list fragment in its container
            fragmentManager.beginTransaction().replace(2131362139, new GuideSettingsFragment(), null).commit();
        }
    }
}
