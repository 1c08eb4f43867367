/*
 * Remote animation runner that chooses a closing or an opening path from the launcher's lifecycle
 * flags. On the closing path it takes the first closing target. If that is the camera activity and
 * isCameraFlow is false, it builds a RectTransSpringAnim whose frames ClosingAnimationUpdater
 * applies; otherwise it uses HomeLauncher's generic closing animators. Either result is bound into
 * a fresh AnimationSet stored on the owner. On the opening path it animates nothing: with at most
 * one opening target and an opening home activity among the targets, it queues a CloseTask and
 * posts a delayed runnable; otherwise it finishes.
 */
package gesture;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;

import app.actionsheet.DispatchRunnable;
import app.device.ReflectUtils2;
import app.device.SubScreenDeviceConfig;
import app.recents.RecentsTaskUtil;
import app.receiver.OneTrackUtils;
import app.valrinor.AnimationSet;
import app.valrinor.GestureAnimParams;
import app.valrinor.RectCalculator;
import app.valrinor.RectTransSpringAnim;
import app.valrinor.RemoteAnimationRunner;
import app.dalvanix.LauncherTaskRunnable;
import app.transition.AnimationTargetsHolder;
import app.ui2.AppState;
import com.android.systemui.shared.recents.system.RemoteAnimationTargetCompat;
import com.xiaomi.subscreencenter.SubScreenCenterApp;
import com.xiaomi.subscreencenter.SubScreenLauncher;

import java.util.ArrayList;
import java.util.Arrays;

import logger.FLLog;

public final class LauncherCallback extends RemoteAnimationRunner {
    /**
     * When true, a closing camera target takes the generic closing path instead of the
     * camera-specific spring.
     */
    public final boolean isCameraFlow;
    public final HomeLauncher owner;

    public LauncherCallback(HomeLauncher homeLauncher, Handler handler, boolean z) {
        super(handler, false);
        this.owner = homeLauncher;
        this.isCameraFlow = z;
    }

    @Override
    public final void createAnimation(RemoteAnimationTargetCompat[] remoteAnimationTargetCompatArr, AppState appState) {
        HomeLauncher homeLauncher = this.owner;
        SubScreenLauncher subScreenLauncher = SubScreenCenterApp.instance.launcher;
        // With no launcher, no animation is possible, so the transition is finished.
        if (subScreenLauncher == null) {
            appState.finish();
            return;
        }
        // Bit 2 of lifecycleFlags selects the closing path, which works on mode-1 (closing) targets.
        // Otherwise the opening path below runs.
        if ((subScreenLauncher.lifecycleFlags & 2) != 0) {
            // Stored on the owner so that either closing branch binds into the same set.
            homeLauncher.animationSet = new AnimationSet();
            ArrayList arrayList = new ArrayList();
            // Keeps only the closing (mode 1) targets, in order; the first one's task decides the
            // branch.
            if (remoteAnimationTargetCompatArr != null) {
                ArrayList closingTargets = new ArrayList();
                for (RemoteAnimationTargetCompat target : remoteAnimationTargetCompatArr) {
                    if (target.mode == 1) {
                        closingTargets.add(target);
                    }
                    RecentsTaskUtil.LIBRARY_ACTIVITY.getPackageName().equals(target.packageName);
                }
                arrayList.addAll(closingTargets);
            }
            RemoteAnimationTargetCompat[] remoteAnimationTargetCompatArr2 = (RemoteAnimationTargetCompat[]) Arrays.stream(remoteAnimationTargetCompatArr).toArray(RemoteAnimationTargetCompat[]::new);
            RemoteAnimationTargetCompat[] remoteAnimationTargetCompatArr3 = (RemoteAnimationTargetCompat[]) arrayList.toArray(new RemoteAnimationTargetCompat[arrayList.size()]);
            // Null when no target is closing, which finishes the transition.
            RemoteAnimationTargetCompat remoteAnimationTargetCompat = (remoteAnimationTargetCompatArr3 == null || remoteAnimationTargetCompatArr3.length < 1) ? null : remoteAnimationTargetCompatArr3[0];
            if (remoteAnimationTargetCompat == null) {
                appState.finish();
                FLLog.e("G", "onCreateAnimation: closingTarget is null, finish animation");
                return;
            }
            ActivityManager.RunningTaskInfo taskInfo = (ActivityManager.RunningTaskInfo) ReflectUtils2.getFieldValue(remoteAnimationTargetCompat.target, "taskInfo", ActivityManager.RunningTaskInfo.class).orElse(null);
            // A missing taskInfo leaves the component null, which never equals the camera
            // component, so the generic closing path runs.
            ComponentName component = taskInfo == null ? null : taskInfo.baseIntent.getComponent();
            FLLog.d("G", "performAppToHome :" + component);
            // The camera-specific spring runs only when the closing task is the camera and this
            // runner was not created for the camera flow.
            if (RecentsTaskUtil.CAMERA_ACTIVITY.equals(component) && !this.isCameraFlow) {
                FLLog.d("G", "startClosingCameraWindowAnimators");
                RectTransSpringAnim rectTransSpringAnim = null;
                SubScreenLauncher launcher = SubScreenCenterApp.instance.launcher;
                // Breaking out of this labelled block skips building the spring and leaves
                // rectTransSpringAnim null; the bind step after the block still runs.
                buildAnimation:
                if (launcher != null) {
                    AnimationTargetsHolder animationTargetsHolder = new AnimationTargetsHolder(remoteAnimationTargetCompatArr, 1);
                    // Prefers the holder's primary target, then falls back to the first target
                    // with activity type 2, Android's home activity type.
                    RemoteAnimationTargetCompat remoteAnimationTargetCompatB = animationTargetsHolder.getPrimaryTarget();
                    RemoteAnimationTargetCompat[] remoteAnimationTargetCompatArr4 = (RemoteAnimationTargetCompat[]) animationTargetsHolder.targets;
                    if (remoteAnimationTargetCompatB == null) {
                        int length = remoteAnimationTargetCompatArr4.length;
                        int i = 0;
                        while (true) {
                            if (i >= length) {
                                remoteAnimationTargetCompatB = null;
                                break;
                            } else {
                                remoteAnimationTargetCompatB = remoteAnimationTargetCompatArr4[i];
                                if (remoteAnimationTargetCompatB.activityType == 2) {
                                    break;
                                } else {
                                    i++;
                                }
                            }
                        }
                        // Without a home target there is nothing to animate towards
                        if (remoteAnimationTargetCompatB == null) {
                            break buildAnimation;
                        }
                    }
                    Rect rectWindowTargetBounds = HomeLauncher.getWindowTargetBounds(animationTargetsHolder, true);
                    RectF rectF = new RectF(rectWindowTargetBounds);
                    // The second spring argument is the negated screen width from tmpPoint, e.g.
                    // -1080 when tmpPoint.x is 1080.
                    float f = -SubScreenDeviceConfig.tmpPoint.x;
                    rectTransSpringAnim = new RectTransSpringAnim(rectF, f);
                    RectCalculator rectCalculator = new RectCalculator();
                    if (remoteAnimationTargetCompatB == null) {
                        int length2 = remoteAnimationTargetCompatArr4.length;
                        int i2 = 0;
                        while (true) {
                            if (i2 >= length2) {
                                remoteAnimationTargetCompatB = null;
                                break;
                            }
                            remoteAnimationTargetCompatB = remoteAnimationTargetCompatArr4[i2];
                            if (remoteAnimationTargetCompatB.activityType == 2) {
                                break;
                            } else {
                                i2++;
                            }
                        }
                    }
                    rectCalculator.setTarget(remoteAnimationTargetCompatB);
                    rectCalculator.setTargets(animationTargetsHolder, true);
                    rectCalculator.setScreenBounds(new Rect(0, 0, SubScreenDeviceConfig.tmpPoint.x, SubScreenDeviceConfig.tmpPoint.y));
                    rectCalculator.mode = 1;
                    rectCalculator.setEndRect(rectWindowTargetBounds);
                    GestureAnimParams gestureAnimParams = new GestureAnimParams();
                    float[] fArr = new float[4];
                    // These four values become the corner radii; any left at zero are set to the
                    // default by ClosingAnimationUpdater on each frame.
                    SubScreenDeviceConfig.fillBrightness(fArr);
                    rectTransSpringAnim.updateListeners.add(new ClosingAnimationUpdater(fArr, gestureAnimParams, rectCalculator, animationTargetsHolder));
                    rectTransSpringAnim.stateListeners.add(new CameraAnimationCallback());
                    rectTransSpringAnim.start();
                }
                FLLog.d("G", "startLauncherContentAnimator:isAppOpening=false");
                SubScreenLauncher launcher2 = SubScreenCenterApp.instance.launcher;
                // rectTransSpringAnim is bound as it stands, including when it stayed null.
                HomeLauncher.bindAnimators(this.owner, this.owner.animationSet, new DispatchRunnable(appState, 29), new Object[]{rectTransSpringAnim});
                return;
            }
            // Generic closing animators towards the default disappear rect, with false and 2 where
            // GameOpenRunner passes true and 0.
            Object[] objArr = {HomeLauncher.createClosingAnimators(this.owner, remoteAnimationTargetCompatArr, OneTrackUtils.getClosingAppDefaultDisappearRect(), false, 2)};
            FLLog.d("G", "startLauncherContentAnimator:isAppOpening=false");
            SubScreenLauncher launcher3 = SubScreenCenterApp.instance.launcher;
            HomeLauncher.bindAnimators(this.owner, this.owner.animationSet, new DispatchRunnable(appState, 29), objArr);
            return;
        }
        // Opening path: keeps the opening (mode 0) targets to count them.
        ArrayList arrayList2 = new ArrayList();
        if (remoteAnimationTargetCompatArr != null) {
            ArrayList openingTargets = new ArrayList();
            for (RemoteAnimationTargetCompat target : remoteAnimationTargetCompatArr) {
                if (target.mode == 0) {
                    openingTargets.add(target);
                }
                RecentsTaskUtil.LIBRARY_ACTIVITY.getPackageName().equals(target.packageName);
            }
            arrayList2.addAll(openingTargets);
        }
        RemoteAnimationTargetCompat[] remoteAnimationTargetCompatArr5 = (RemoteAnimationTargetCompat[]) Arrays.stream(remoteAnimationTargetCompatArr).toArray(RemoteAnimationTargetCompat[]::new);
        RemoteAnimationTargetCompat[] remoteAnimationTargetCompatArr6 = (RemoteAnimationTargetCompat[]) arrayList2.toArray(new RemoteAnimationTargetCompat[arrayList2.size()]);
        // With zero or one opening target, the loop looks for an opening home activity; with more
        // than one, the code goes straight to finishing.
        if (remoteAnimationTargetCompatArr6 != null && remoteAnimationTargetCompatArr6.length <= 1) {
            int length3 = remoteAnimationTargetCompatArr.length;
            int i3 = 0;
            while (true) {
                if (i3 >= length3) {
                    break;
                }
                RemoteAnimationTargetCompat remoteAnimationTargetCompat2 = remoteAnimationTargetCompatArr[i3];
                if (remoteAnimationTargetCompat2.mode == 0 && remoteAnimationTargetCompat2.isHomeActivityType()) {
                    // The CloseTask is also kept in pendingRunnables, and the posted runnable
                    // receives it with the AppState after 1000 ms, so this path returns without
                    // finishing the transition.
                    CloseTask closeTask = new CloseTask(3);
                    subScreenLauncher.pendingRunnables.add(closeTask);
                    homeLauncher.mainHandler.postDelayed(new LauncherTaskRunnable(subScreenLauncher, closeTask, appState, 5), 1000L);
                    return;
                }
                i3++;
            }
        }
        // Reached when no opening home target was found or there were several opening targets.
        appState.finish();
    }
}
