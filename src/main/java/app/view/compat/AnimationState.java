/*
 * Mutable per-animation record for InsetsAnimationCallback, holding the CloudConfig that wraps one
 * animation.
 */
package app.view.compat;

import app.dispatch.CloudConfig;

public final class AnimationState {
    public CloudConfig animation;
}
