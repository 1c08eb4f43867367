/*
 * After each frame of the springs it listens to, copies the animator's shared dot scale into the
 * drawable's field c and redraws, so the drawable's scale follows the dots.
 */
package app.checkbox;

import miuix.animation.physics.DynamicAnimation;
import miuix.internal.view.CheckBoxAnimatedStateListDrawable;

public final class ScaleUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final CheckBoxAnimator owner;

    public ScaleUpdateListener(CheckBoxAnimator owner) {
        this.owner = owner;
    }

    @Override // miuix.animation.physics.DynamicAnimation.OnAnimationUpdateListener
    public final void onAnimationUpdate(DynamicAnimation dynamicAnimation, float value, float velocity) {
        CheckBoxAnimator checkBoxAnimator = this.owner;
        CheckBoxAnimatedStateListDrawable drawable = checkBoxAnimator.drawable;
        // Uses owner.scale, not the spring's value argument, which is ignored.
        drawable.c = checkBoxAnimator.scale;
        drawable.invalidateSelf();
    }
}
