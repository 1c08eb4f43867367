/*
 * Remote animation runner that first checks the targets with HomeLauncher.isTargetPackage
 * (argument 1). It then builds a closing spring towards the default disappear rect and an opening
 * spring from a slightly shrunk full-screen rect. Both springs are bound into one AnimationSet
 * tied to the transition's AppState and started. Any failed check finishes the transition without
 * animating.
 */
package gesture;

import android.graphics.Rect;
import android.os.Handler;

import app.actionsheet.DispatchRunnable;
import app.device.SubScreenDeviceConfig;
import app.receiver.OneTrackUtils;
import app.valrinor.AnimationSet;
import app.valrinor.RectSpringAnim;
import app.valrinor.RemoteAnimationRunner;
import app.ui2.AppState;
import com.android.systemui.shared.recents.system.RemoteAnimationTargetCompat;
import com.xiaomi.subscreencenter.SubScreenCenterApp;

import logger.FLLog;

public final class GameOpenRunner extends RemoteAnimationRunner {
    public final HomeLauncher owner;

    public GameOpenRunner(HomeLauncher homeLauncher, Handler handler) {
        super(handler, false);
        this.owner = homeLauncher;
    }

    @Override
    public final void createAnimation(RemoteAnimationTargetCompat[] remoteAnimationTargetCompatArr, AppState appState) {
        FLLog.d("G", "performGameOpen: onCreateAnimation");
        HomeLauncher homeLauncher = this.owner;
        boolean isTargetPackage = HomeLauncher.isTargetPackage(homeLauncher, remoteAnimationTargetCompatArr, 1);
        // Needs both a live launcher and matching targets; otherwise the transition is finished at
        // once.
        if (SubScreenCenterApp.instance.launcher == null || !isTargetPackage) {
            appState.finish();
            FLLog.e("G", "performGameOpen: launcher is null or not game center closing, just finish and return");
            return;
        }
        FLLog.d("G", "performGameOpen: app size:" + remoteAnimationTargetCompatArr.length);
        AnimationSet animationSet = new AnimationSet();
        RectSpringAnim animatorCreateClosingAnimators = HomeLauncher.createClosingAnimators(this.owner, remoteAnimationTargetCompatArr, OneTrackUtils.getClosingAppDefaultDisappearRect(), true, 0);
        // Opening start rect: the screen rect from SubScreenDeviceConfig.tmpPoint, scaled by 0.95.
        Rect rectScaleRect = OneTrackUtils.scaleRect(new Rect(0, 0, SubScreenDeviceConfig.tmpPoint.x, SubScreenDeviceConfig.tmpPoint.y), 0.95f);
        FLLog.d("RectAnimationUtils", "getOpeningAppDefaultAppearRect, rect=" + rectScaleRect);
        RectSpringAnim animatorCreateOpeningAnimators = HomeLauncher.createOpeningAnimators(this.owner, remoteAnimationTargetCompatArr, rectScaleRect);
        // If either spring is null, no partial animation is tried; the transition is finished
        // instead.
        if (animatorCreateClosingAnimators == null || animatorCreateOpeningAnimators == null) {
            FLLog.d("G", "performGameOpen: closingAnim or openingAnim is null, return");
            appState.finish();
            return;
        }
        // Both springs are prepared before binding and started once bound, so the set sees both
        // ends. They are passed closing first, then opening.
        animatorCreateClosingAnimators.prepare();
        animatorCreateOpeningAnimators.prepare();
        // The AppState is wrapped in a DispatchRunnable and handed to bindAnimators together with
        // both springs.
        HomeLauncher.bindAnimators(this.owner, animationSet, new DispatchRunnable(appState, 29), new Object[]{animatorCreateClosingAnimators, animatorCreateOpeningAnimators});
        animatorCreateClosingAnimators.startSprings();
        animatorCreateOpeningAnimators.startSprings();
    }
}
