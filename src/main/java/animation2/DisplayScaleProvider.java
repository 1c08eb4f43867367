/*
 * Lazily builds one shared DisplayScaleProvider. Its durationRatio is read from the global
 * "transition_animation_duration_ratio" setting, kept within 0..1, and defaults to 1 when the
 * setting is absent. The value is logged once when it is created.
 */
package animation2;

import android.provider.Settings;

import com.xiaomi.subscreencenter.SubScreenCenterApp;

import logger.FLLog;

public final class DisplayScaleProvider {
    public static DisplayScaleProvider instance;
    public float durationRatio;

    public static DisplayScaleProvider getInstance() {
        DisplayScaleProvider helper;
        if (instance == null) {
            helper = new DisplayScaleProvider();
            helper.durationRatio = 1.0f;
            SubScreenCenterApp subScreenCenterApp = SubScreenCenterApp.instance;
            // The setting is read only when the instance is first created, so later calls return
            // the cached ratio. Example: a stored 1.5 becomes 1.0 and a stored -0.2 becomes 0.0.
            helper.durationRatio = Math.min(1.0f, Math.max(0.0f, Settings.Global.getFloat(subScreenCenterApp.getContentResolver(), "transition_animation_duration_ratio", 1.0f)));
            FLLog.w("TransitionAnimDurationHelper", "updateDurationRatio:mDurationRatio=" + helper.durationRatio);
            instance = helper;
        }
        return instance;
    }
}
