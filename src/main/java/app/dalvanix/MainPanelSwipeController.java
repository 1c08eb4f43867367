/*
 * Runs the swipe that opens the camera from the main panel. launchCamera accepts the swipe only
 * outside edit mode and in panel state 0, and records whether the user is unlocked. That flag
 * picks the preview view in getTargetView and the path taken in onGestureComplete. A completed
 * swipe while unlocked starts the camera activity with cached transition options and hides the
 * preview 1.5 s later. If that start fails, the panel animates its selection out at once. When
 * locked, the preview stays on the panel as swipeView until a touch or a 3 s timer removes it.
 */
package app.dalvanix;

import android.app.ActivityOptions;
import android.app.TaskInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import android.window.RemoteTransition;

import app.device.ReflectUtils2;
import app.device.SubScreenDeviceConfig;
import app.gesture.CommonLaunchCameraGesture;
import app.observer.SceneType;
import app.recents.RecentsTaskUtil;
import app.actionsheet.DispatchTask;
import com.android.systemui.shared.recents.system.RemoteAnimationAdapterCompat;
import com.android.systemui.shared.system.RemoteTransitionCompat;
import com.xiaomi.subscreencenter.MainPanel;
import com.xiaomi.subscreencenter.SubScreenCenterApp;
import com.xiaomi.subscreencenter.SubScreenLauncher;
import com.xiaomi.subscreencenter.guide.GuidePanel;
import gesture.CameraCloseRunner;
import gesture.HomeLauncher;
import logger.FLLog;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class MainPanelSwipeController extends CommonLaunchCameraGesture {
    public final MainPanel panel;
    public final PreCameraViewHolder launcherHost;
    /**
     * Unlock state captured in launchCamera. getTargetView and onGestureComplete read this value
     * instead of querying again, so both see the state from the start of the swipe.
     */
    public boolean unlocked;

    public MainPanelSwipeController(MainPanel panel, Context context) {
        super(context);
        this.panel = panel;
        this.launcherHost = panel.cameraController;
    }

    @Override
    public final boolean launchCamera() {
        MainPanel panel = this.panel;
        if (panel.editingMode || panel.state != 0) {
            return false;
        }
        unlocked = SubScreenDeviceConfig.userManager.isUserUnlocked();
        return true;
    }

    @Override
    public final View getTargetView() {
        return this.launcherHost.getPreCameraView(this.unlocked);
    }

    @Override
    public final void onGestureComplete(boolean completed) {
        PreCameraViewHolder preCameraViewHolder = launcherHost;
        // A cancelled swipe only removes the preview; nothing is launched or tracked.
        if (!completed) {
            preCameraViewHolder.removeCameraView();
            return;
        }
        boolean launched = true;
        SubScreenLauncher subScreenLauncher = preCameraViewHolder.launcher;
        subScreenLauncher.pinDeleteConfirmVisible = true;
        if (unlocked) {
            HomeLauncher homeLauncher = subScreenLauncher.guideSubscriber;
            FLLog.d("G","getCameraLaunchOptions by opening Camera");
            // The transition options are built once and cached on homeLauncher. If the reflective
            // makeRemoteTransition call yields nothing, they stay null, the activity starts
            // without options, and the build is tried again on the next launch.
            if (homeLauncher.openOptions == null) {
                RemoteTransitionCompat buildRemoteTransition = RemoteAnimationAdapterCompat.buildRemoteTransition(new CameraCloseRunner(homeLauncher, homeLauncher.mainHandler, new WeakReference(subScreenLauncher), subScreenLauncher), "LaunchCamera");
                homeLauncher.openOptions = (ActivityOptions) ReflectUtils2.invokeMethod(ActivityOptions.class, null, "makeRemoteTransition", new Class[]{RemoteTransition.class}, new Object[]{buildRemoteTransition.getWrapped()}).orElse(null);
            }
            Intent intent = new Intent();
            intent.setComponent(RecentsTaskUtil.CAMERA_ACTIVITY);
            intent.addFlags(0x30A08000);
            ActivityOptions activityOptions = homeLauncher.openOptions;
            Bundle bundle = activityOptions == null ? null : activityOptions.toBundle();
            DispatchTask dispatchTask = new DispatchTask(preCameraViewHolder, 6, intent);
            try {
                subScreenLauncher.startActivity(intent, bundle);
                FLLog.d("CameraController","safelyStartActivity success intent=" + intent);
                // On success the preview is removed by hideRunnable 1.5 s later rather than at
                // once.
                preCameraViewHolder.handler.postDelayed(preCameraViewHolder.hideRunnable, 1500L);
            } catch (ActivityNotFoundException e) {
                launched = false;
                FLLog.e("CameraController","safelyStartActivity ActivityNotFoundException intent=" + intent);
                // Only the not-found case runs DispatchTask(preCameraViewHolder, 6, intent) before
                // removing the preview.
                dispatchTask.run();
                preCameraViewHolder.removeCameraView();
            } catch (SecurityException e) {
                launched = false;
                Toast.makeText(subScreenLauncher, "Camera not found", 0).show();
                preCameraViewHolder.removeCameraView();
                FLLog.e("CameraController","Launcher does not have the permission to launch " + intent + ". Make sure to create a MAIN intent-filter for the corresponding activity or use the exported attribute for this activity.", e);
            } catch (Exception e) {
                launched = false;
                Toast.makeText(subScreenLauncher, "Camera not found", 0).show();
                preCameraViewHolder.removeCameraView();
                FLLog.e("CameraController","safelyStartActivity Exception intent=" + intent);
            }
        } else {
            // A locked device never starts the activity here and falls through to the preview
            // handling below.
            launched = false;
        }
        boolean wasUnlocked = unlocked;
        MainPanel panel = this.panel;
        // Success is tracked only for panels that are not guide panels, with the scene chosen by
        // whether the panel is attached.
        if (launched) {
            if (!(panel instanceof GuidePanel)) {
                SceneType sceneType = panel.attached ? SceneType.SERVICE_ASSISTANT : SceneType.DIAL;
                panel.foldMonitor.sendTrack(Map.of("tip", "1878.1.2.1.45520", "current_pg", sceneType.label, "action_result", "打开相机"), "right_slide");
                return;
            }
            return;
        }
        // Both failure cases keep the locked variant of the preview, the false argument, as
        // swipeView.
        panel.swipeView = preCameraViewHolder.getPreCameraView(false);
        // An unlocked device reaching this point means the start failed, so the selection animates
        // out immediately.
        if (wasUnlocked) {
            panel.animateOutSelection();
            return;
        }
        // Locked path: removing before posting keeps a single pending hide, restarted at 3 s. A
        // touch on the preview can also dismiss it through PanelTouchListener kind 0.
        panel.handler.removeCallbacks(panel.hideRunnable);
        panel.handler.postDelayed(panel.hideRunnable, 3000L);
        panel.subGestureManager.registerPriority(new MainPanelActionRunnable(panel, 4), 4);
        panel.swipeView.setOnTouchListener(new PanelTouchListener(this, 0));
    }

    @Override
    public final void onGestureStart() {
        // Reads the most recent task, which requires getRecentTasks(1) to return at least one
        // entry. The gesture is set to state 2 whenever that task belongs to another package.
        String packageName = RecentsTaskUtil.getPackageNameFromTaskInfo((TaskInfo) RecentsTaskUtil.getRecentTasks(1).get(0));
        if (!SubScreenCenterApp.instance.getPackageName().equals(packageName)) {
            setState(2);
        }
    }

    @Override
    public final void setProgress(float progress) {
        // Forwards each progress value, labelled "Launch Camera", to the panel's platform helper.
        panel.platformHelper.reportProgress("Launch Camera", progress);
    }
}
