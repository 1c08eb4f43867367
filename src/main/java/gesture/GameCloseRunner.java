/*
 * Checks that the game center is the opening side and that the launcher exists, then builds a
 * closing spring for the game's window and an opening spring for the game center's window. Both
 * springs are bound into one animation set with a callback on the app state and started together.
 * Each early return finishes the app state, so the transition is not left pending.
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

/**
 * Runs the remote transition when a game closes back to the game center: the game's window
 * shrinks away while the game center's window grows in, the reverse of GameOpenRunner.
 */
public final class GameCloseRunner extends RemoteAnimationRunner {
    public final HomeLauncher owner;

    public GameCloseRunner(HomeLauncher homeLauncher, Handler handler) {
        super(handler, false);
        this.owner = homeLauncher;
    }

    @Override
    public final void createAnimation(RemoteAnimationTargetCompat[] remoteAnimationTargetCompatArr, AppState appState) {
        FLLog.d("G", "performGameClose: onCreateAnimation");
        // The game center must be the opening side (mode 0)
        boolean isTargetPackage = HomeLauncher.isTargetPackage(this.owner, remoteAnimationTargetCompatArr, 0);
        // Without a launcher or a game-center opening target there is nothing to animate, so the
        // transition is ended at once.
        if (SubScreenCenterApp.instance.launcher == null || !isTargetPackage) {
            appState.finish();
            FLLog.e("G", "performGameClose: launcher is null or not game center opening, just finish and return");
            return;
        }
        AnimationSet animationSet = new AnimationSet();
        RectSpringAnim closingAnim = HomeLauncher.createClosingAnimators(this.owner, remoteAnimationTargetCompatArr, OneTrackUtils.getClosingAppDefaultDisappearRect(), true, 1);
        // The game center grows in from a rect the size of SubScreenDeviceConfig.tmpPoint, scaled
        // by 0.95.
        Rect startRect = OneTrackUtils.scaleRect(new Rect(0, 0, SubScreenDeviceConfig.tmpPoint.x, SubScreenDeviceConfig.tmpPoint.y), 0.95f);
        RectSpringAnim openingAnim = HomeLauncher.createOpeningAnimators(this.owner, remoteAnimationTargetCompatArr, startRect);
        if (closingAnim == null || openingAnim == null) {
            FLLog.d("G", "performGameClose: closingAnim or openingAnim is null, finish");
            appState.finish();
            return;
        }
        // Both animators are prepared and bound into the set before either spring starts, so
        // neither runs alone.
        closingAnim.prepare();
        openingAnim.prepare();
        HomeLauncher.bindAnimators(this.owner, animationSet, new DispatchRunnable(appState, 29), new Object[]{closingAnim, openingAnim});
        closingAnim.startSprings();
        openingAnim.startSprings();
    }
}
