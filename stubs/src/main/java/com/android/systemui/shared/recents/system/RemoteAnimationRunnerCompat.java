// Stand-in for SystemUI-shared's remote-animation runner type (not served): what
// RemoteAnimationAdapterCompat.buildRemoteTransition drives; the project's runners implement it.
package com.android.systemui.shared.recents.system;

public interface RemoteAnimationRunnerCompat {
    /** The transition started; finishedCallback must run once the animation is done. */
    void onAnimationStart(int transit, RemoteAnimationTargetCompat[] apps,
            RemoteAnimationTargetCompat[] wallpapers, RemoteAnimationTargetCompat[] nonApps,
            Runnable finishedCallback);

    /** The shell consumed the transition without playing it here (aborted) or after it. */
    void onTransitionConsumed(boolean aborted);
}
