/*
 * Invalidates, on every frame of a ValueAnimator, the parent of the view held by the tracker's
 * ViewOwner so that the parent redraws while the animation runs. The parent must be a View or the
 * cast throws.
 */
package app.view.compat;

import android.animation.ValueAnimator;
import android.view.View;

import app.network.TaggedHolder;

import ui.ViewOwner;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TaggedHolder tracker;
    public final View view;

    public AnimationUpdateListener(TaggedHolder taggedHolder, View view) {
        this.tracker = taggedHolder;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator v) {
        ((View) ((ViewOwner) this.tracker.target).view.getParent()).invalidate();
    }
}
