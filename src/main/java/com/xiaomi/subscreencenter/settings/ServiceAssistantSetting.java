/*
 * Activity hosting AssistantSettingsFragment, titled by whether the shared SettingsAppController
 * reports hasFocus: the multi-task action manager title when it does, the recommendation settings
 * title otherwise. The same string becomes the task description so the recents entry matches.
 * onPause resets the task description to an empty one.
 */
package com.xiaomi.subscreencenter.settings;

import android.app.ActivityManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.xiaomi.subscreencenter.R;

import app.popup2.ListAccessibilityDelegate;
import app.guide.AssistantSettingsFragment;
import app.guide.ControllerHolder;
import app.guide.ImmersiveActivity;
import app.guide.SettingsAppController;

import miuix.appcompat.internal.app.widget.l_2;

public class ServiceAssistantSetting extends ImmersiveActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558694);
        Uri uri = SettingsAppController.CAN_SHOW_FOCUS_URI;
        if (ControllerHolder.CONTROLLER.hasFocus) {
            setTitle(getString(R.string.multi_task_action_mgr_title));
            setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.multi_task_action_mgr_title)));
        } else {
            setTitle(getString(R.string.recommendation_settings));
            setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.recommendation_settings)));
        }
        ((l_2)x.d()).o.findViewById(R.id.back).setAccessibilityDelegate(new ListAccessibilityDelegate(1));
        // Only a fresh start adds the fragment; a recreated activity already has it restored.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.getClass();
            // show the assistant settings fragment in its container
            fragmentManager.beginTransaction().replace(2131362478, new AssistantSettingsFragment(), null).commit();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        setTaskDescription(new ActivityManager.TaskDescription());
    }
}
