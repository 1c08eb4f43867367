/*
 * Redraws on every spring frame: kind 0 invalidates the switch helper's button, and any other kind
 * invalidates the check-box animator's drawable.
 */
package app.switchui;

import app.checkbox.CheckBoxAnimator;

import miuix.animation.physics.DynamicAnimation;

public final class AnimRedrawListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final int kind;
    public final Object target;

    public AnimRedrawListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        switch (kind) {
            case 0:
                ((SwitchThumbHelper) target).button.invalidate();
                break;
            // Every kind other than 0 lands here, so the target must then be a CheckBoxAnimator.
            default:
                ((CheckBoxAnimator) target).drawable.invalidateSelf();
                break;
        }
    }
}
