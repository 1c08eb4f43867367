/*
 * Remote animation runner that animates nothing itself. It scans the transition's targets for the
 * camera activity and, when that target is opening or changing, removes the camera view from the
 * launcher's panel. The transition is finished right after the scan, and once it is consumed a
 * LauncherTask is posted to the owner's main handler.
 */
package gesture;

import app.dalvanix.LauncherTask;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Handler;

import app.recents.RecentsTaskUtil;
import app.device.ReflectUtils2;
import app.valrinor.RemoteAnimationRunner;
import app.ui2.AppState;
import com.android.systemui.shared.recents.system.RemoteAnimationTargetCompat;
import com.xiaomi.subscreencenter.SubScreenLauncher;

import java.lang.ref.WeakReference;

import logger.FLLog;

public final class CameraCloseRunner extends RemoteAnimationRunner {
    public final HomeLauncher owner;
    public final WeakReference launcherRef;
    public final SubScreenLauncher launcher;

    public CameraCloseRunner(HomeLauncher homeLauncher, Handler handler, WeakReference weakReference, SubScreenLauncher subScreenLauncher) {
        super(handler, true);
        this.owner = homeLauncher;
        this.launcherRef = weakReference;
        this.launcher = subScreenLauncher;
    }

    @Override
    public final void createAnimation(RemoteAnimationTargetCompat[] remoteAnimationTargetCompatArr, AppState appState) {
        FLLog.d("G", "onCreateAnimation by opening Camera, target size:" + remoteAnimationTargetCompatArr.length);
        for (RemoteAnimationTargetCompat remoteAnimationTargetCompat : remoteAnimationTargetCompatArr) {
            // Task info is read by reflection; targets without it are skipped.
            ActivityManager.RunningTaskInfo taskInfo = (ActivityManager.RunningTaskInfo) ReflectUtils2.getFieldValue(remoteAnimationTargetCompat.target, "taskInfo", ActivityManager.RunningTaskInfo.class).orElse(null);
            if (taskInfo == null) {
                continue;
            }
            ComponentName component = taskInfo.baseIntent.getComponent();
            if (RecentsTaskUtil.CAMERA_ACTIVITY.equals(component)) {
                int i = remoteAnimationTargetCompat.mode;
                // Modes 0 and 2 are RemoteAnimationTarget's opening and changing modes; a closing
                // camera target leaves the view in place.
                if (i == 0 || i == 2) {
                    FLLog.d("G", "performCloseCamera, target=" + remoteAnimationTargetCompat);
                    // The launcher is held weakly and may already be collected, in which case
                    // nothing is removed.
                    SubScreenLauncher subScreenLauncher = (SubScreenLauncher) this.launcherRef.get();
                    if (subScreenLauncher != null) {
                        subScreenLauncher.panelHelper.removeCameraView();
                    }
                }
            }
        }
        // Finished on every path, whether or not a camera target was found.
        appState.finish();
    }

    @Override
    public final void onTransitionConsumed(boolean z) {
        super.onTransitionConsumed(z);
        this.owner.mainHandler.post(new LauncherTask(this.launcher, 5));
    }
}
