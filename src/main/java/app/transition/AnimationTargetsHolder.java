package app.transition;

import com.android.systemui.shared.recents.system.RemoteAnimationTargetCompat;

/**
 * The remote animation targets of one transition and the side this app animates: mode 0 for the
 * opening windows, 1 for the closing ones (the targets' own mode values).
 */
public final class AnimationTargetsHolder {
    public final RemoteAnimationTargetCompat[] targets;
    public final int mode;

    public AnimationTargetsHolder(RemoteAnimationTargetCompat[] targets, int mode) {
        this.targets = targets != null ? targets : new RemoteAnimationTargetCompat[0];
        this.mode = mode;
    }

    /** The first target on this holder's side, or null. */
    public final RemoteAnimationTargetCompat findTarget() {
        for (RemoteAnimationTargetCompat target : this.targets) {
            if (target.mode == this.mode) {
                return target;
            }
        }
        return null;
    }

    /** The first target on this holder's side that is not the home activity, or null. */
    public final RemoteAnimationTargetCompat getPrimaryTarget() {
        for (RemoteAnimationTargetCompat target : this.targets) {
            if (target.mode == this.mode && !target.isHomeActivityType()) {
                return target;
            }
        }
        return null;
    }

    /** The top app window of the transition (the first target that is not home), or null. */
    public final RemoteAnimationTargetCompat getTopTarget() {
        for (RemoteAnimationTargetCompat target : this.targets) {
            if (!target.isHomeActivityType()) {
                return target;
            }
        }
        return null;
    }
}
