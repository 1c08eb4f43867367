/*
 * Redraws the animator's check box drawable on every spring frame and ignores the frame's value
 * and velocity; scaleEndSpring uses it.
 */
package app.checkbox;

import miuix.animation.physics.DynamicAnimation;

public final class InvalidateUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final CheckBoxAnimator owner;

    public InvalidateUpdateListener(CheckBoxAnimator owner) {
        this.owner = owner;
    }

    @Override // miuix.animation.physics.DynamicAnimation.OnAnimationUpdateListener
    public final void onAnimationUpdate(DynamicAnimation dynamicAnimation, float value, float velocity) {
        this.owner.drawable.invalidateSelf();
    }
}
