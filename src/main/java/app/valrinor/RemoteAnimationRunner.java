package app.valrinor;

import android.os.Handler;

import app.dalvanix.LauncherTaskRunnable;
import app.ui2.AppState;

import com.android.systemui.shared.recents.system.RemoteAnimationRunnerCompat;
import com.android.systemui.shared.recents.system.RemoteAnimationTargetCompat;

/**
 * A remote transition played by this app. The shell's start is moved onto the runner's handler
 * (at the front of its queue when asked), where the previous animation is finished and
 * createAnimation gets the targets and a fresh AppState whose finish() tells the shell it is over.
 */
public abstract class RemoteAnimationRunner implements RemoteAnimationRunnerCompat {
    public final Handler handler;
    public final boolean startAtFront;
    /** The state of the animation in progress, or null. */
    public AppState activeState;

    public RemoteAnimationRunner(Handler handler, boolean startAtFront) {
        this.handler = handler;
        this.startAtFront = startAtFront;
    }

    public abstract void createAnimation(RemoteAnimationTargetCompat[] targets, AppState appState);

    public void startAnimation(RemoteAnimationTargetCompat[] targets, AppState appState) {
        createAnimation(targets, appState);
    }

    @Override
    public void onAnimationStart(int transit, RemoteAnimationTargetCompat[] apps, RemoteAnimationTargetCompat[] wallpapers, RemoteAnimationTargetCompat[] nonApps, Runnable finishedCallback) {
        LauncherTaskRunnable start = new LauncherTaskRunnable(this, finishedCallback, 0, apps, wallpapers, nonApps);
        if (this.handler == null) {
            start.run();
        } else if (this.startAtFront) {
            this.handler.postAtFrontOfQueue(start);
        } else {
            this.handler.post(start);
        }
    }

    /** The shell took the transition back: the animation in progress is finished. */
    @Override
    public void onTransitionConsumed(boolean aborted) {
        AppState state = this.activeState;
        if (state != null) {
            state.finish();
            this.activeState = null;
        }
    }
}
