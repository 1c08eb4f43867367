// Stand-in for SystemUI-shared's RemoteAnimationTargetCompat (not served): one window taking part
// in a remote animation, a copy of a RemoteAnimationTarget's values the project reads.
package com.android.systemui.shared.recents.system;

import android.app.ActivityManager;
import android.app.WindowConfiguration;
import android.graphics.Rect;
import android.view.RemoteAnimationTarget;
import android.view.SurfaceControl;

public class RemoteAnimationTargetCompat {
    public final RemoteAnimationTarget target;
    public final int taskId;
    public final int mode;
    public final SurfaceControl leash;
    public final boolean isTranslucent;
    public final Rect startBounds;
    public final Rect sourceContainerBounds;
    public final int activityType;
    public final String packageName;
    /** Vendor multi-window mode; the host's framework has none, so it is never set. */
    public final boolean isMiuiMagicWindowsMode;

    public RemoteAnimationTargetCompat(RemoteAnimationTarget app) {
        target = app;
        taskId = app.taskId;
        mode = app.mode;
        leash = app.leash;
        isTranslucent = app.isTranslucent;
        startBounds = app.startBounds;
        sourceContainerBounds = app.sourceContainerBounds;
        activityType = app.windowConfiguration != null ? app.windowConfiguration.getActivityType()
                : WindowConfiguration.ACTIVITY_TYPE_UNDEFINED;
        ActivityManager.RunningTaskInfo taskInfo = app.taskInfo;
        String pkg = null;
        if (taskInfo != null) {
            if (taskInfo.topActivity != null) {
                pkg = taskInfo.topActivity.getPackageName();
            } else if (taskInfo.baseActivity != null) {
                pkg = taskInfo.baseActivity.getPackageName();
            }
        }
        packageName = pkg;
        isMiuiMagicWindowsMode = false;
    }

    public static RemoteAnimationTargetCompat[] wrap(RemoteAnimationTarget[] apps) {
        int length = apps != null ? apps.length : 0;
        RemoteAnimationTargetCompat[] appsCompat = new RemoteAnimationTargetCompat[length];
        for (int i = 0; i < length; i++) {
            appsCompat[i] = new RemoteAnimationTargetCompat(apps[i]);
        }
        return appsCompat;
    }

    public boolean isHomeActivityType() {
        return activityType == WindowConfiguration.ACTIVITY_TYPE_HOME;
    }

    /** The side task of a vendor multi-window pair; none on the host (see isMiuiMagicWindowsMode). */
    public boolean isMiuiMagicWindowSideTask() {
        return isMiuiMagicWindowsMode;
    }

    @Override
    public String toString() {
        return "RemoteAnimationTargetCompat{taskId=" + taskId + " mode=" + mode + " pkg=" + packageName + "}";
    }
}
