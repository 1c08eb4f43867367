// Stand-in for SystemUI-shared's RemoteAnimationAdapterCompat (not served): turns a runner into a
// RemoteTransition. When the shell starts the transition, its changes become animation targets
// (apps, wallpapers, other windows), the start transaction is applied, and the runner's finish
// callback reports back to the shell.
package com.android.systemui.shared.recents.system;

import android.app.ActivityManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.RemoteAnimationTarget;
import android.view.SurfaceControl;
import android.view.WindowManager;
import android.window.IRemoteTransition;
import android.window.IRemoteTransitionFinishedCallback;
import android.window.RemoteTransition;
import android.window.TransitionInfo;
import android.window.WindowAnimationState;

import com.android.systemui.shared.system.RemoteTransitionCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a runner into a RemoteTransition. When the shell starts the transition, each change
 * becomes a target: a change with task info goes to apps, a wallpaper change goes to wallpapers,
 * and any other change goes to nonApps. Targets are ordered by reverse index, so three changes get
 * orders 3, 2 and 1. Each leash is shown and the start transaction is applied before the runner
 * starts. The runner's finish runnable reports back with no transaction. Merge and take-over
 * requests do nothing, and consumed notices go on to the runner.
 */
public class RemoteAnimationAdapterCompat {
    private static final String TAG = "RemoteAnimationAdapterCompat";

    public static RemoteTransitionCompat buildRemoteTransition(RemoteAnimationRunnerCompat runner, String debugName) {
        return new RemoteTransitionCompat(new RemoteTransition(wrapRemoteTransition(runner), debugName));
    }

    private static IRemoteTransition.Stub wrapRemoteTransition(RemoteAnimationRunnerCompat runner) {
        return new IRemoteTransition.Stub() {
            @Override
            public void startAnimation(IBinder token, TransitionInfo info, SurfaceControl.Transaction t,
                    IRemoteTransitionFinishedCallback finishCallback) {
                List<RemoteAnimationTargetCompat> apps = new ArrayList<>();
                List<RemoteAnimationTargetCompat> wallpapers = new ArrayList<>();
                List<RemoteAnimationTargetCompat> nonApps = new ArrayList<>();
                List<TransitionInfo.Change> changes = info.getChanges();
                for (int i = 0; i < changes.size(); i++) {
                    TransitionInfo.Change change = changes.get(i);
                    RemoteAnimationTargetCompat target = new RemoteAnimationTargetCompat(toTarget(change, changes.size() - i));
                    if (change.getTaskInfo() != null) {
                        apps.add(target);
                    } else if (change.hasFlags(TransitionInfo.FLAG_IS_WALLPAPER)) {
                        wallpapers.add(target);
                    } else {
                        nonApps.add(target);
                    }
                    if (change.getLeash() != null) {
                        t.show(change.getLeash());
                    }
                }
                t.apply();
                Runnable finished = () -> {
                    try {
                        finishCallback.onTransitionFinished(null, null);
                    } catch (RemoteException e) {
                        Log.e(TAG, "Failed to report transition finished", e);
                    }
                };
                runner.onAnimationStart(info.getType(),
                        apps.toArray(new RemoteAnimationTargetCompat[0]),
                        wallpapers.toArray(new RemoteAnimationTargetCompat[0]),
                        nonApps.toArray(new RemoteAnimationTargetCompat[0]), finished);
            }

            @Override
            public void mergeAnimation(IBinder transition, TransitionInfo info, SurfaceControl.Transaction t,
                    IBinder mergeTarget, IRemoteTransitionFinishedCallback finishCallback) {
                // Another transition asks to merge into this one: not supported, so it plays on
                // its own after this one finishes.
            }

            @Override
            public void takeOverAnimation(IBinder transition, TransitionInfo info, SurfaceControl.Transaction t,
                    IRemoteTransitionFinishedCallback finishCallback, WindowAnimationState[] states) {
                // Taking over a running animation is not supported.
            }

            @Override
            public void onTransitionConsumed(IBinder transition, boolean aborted) {
                runner.onTransitionConsumed(aborted);
            }
        };
    }

    private static RemoteAnimationTarget toTarget(TransitionInfo.Change change, int order) {
        ActivityManager.RunningTaskInfo taskInfo = change.getTaskInfo();
        Rect end = change.getEndAbsBounds();
        Point offset = change.getEndRelOffset();
        return new RemoteAnimationTarget(
                taskInfo != null ? taskInfo.taskId : -1,
                modeOf(change.getMode()),
                change.getLeash(),
                change.hasFlags(TransitionInfo.FLAG_TRANSLUCENT),
                null,
                new Rect(),
                order,
                offset != null ? new Point(offset) : new Point(),
                new Rect(0, 0, end.width(), end.height()),
                new Rect(end),
                taskInfo != null ? taskInfo.configuration.windowConfiguration : null,
                false,
                null,
                new Rect(change.getStartAbsBounds()),
                taskInfo,
                change.isAllowEnterPip(),
                WindowManager.LayoutParams.INVALID_WINDOW_TYPE);
    }

    private static int modeOf(int transitMode) {
        switch (transitMode) {
            case WindowManager.TRANSIT_OPEN:
            case WindowManager.TRANSIT_TO_FRONT:
                return RemoteAnimationTarget.MODE_OPENING;
            case WindowManager.TRANSIT_CLOSE:
            case WindowManager.TRANSIT_TO_BACK:
                return RemoteAnimationTarget.MODE_CLOSING;
            default:
                return RemoteAnimationTarget.MODE_CHANGING;
        }
    }
}
