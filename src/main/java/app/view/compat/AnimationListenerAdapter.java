/*
 * Animator listener whose kind decides its job. Kind 0 forwards start, end and cancel to a
 * ViewPropertyAnimatorListener along with the view. Kind 1 drops an ended animator from a map.
 * Kinds 2 and 3 post a DispatchTask for a spring animation on TouchInteractionService.handler and
 * then unregister from it. Any other kind checks, when its ValueAnimator ends, whether an
 * AnimationSet is finished, and then detaches.
 */
package app.view.compat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import com.xiaomi.subscreencenter.gesture.TouchInteractionService;

import androidx.collection.ArrayMap;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.transition.Transition;

import app.actionsheet.DispatchTask;
import app.valrinor.AnimationSet;
import app.valrinor.RectSpringAnim;
import app.valrinor.RectTransSpringAnim;

public final class AnimationListenerAdapter extends AnimatorListenerAdapter {
    /**
     * For kind 0, target is the listener and extra is the view; the three-argument constructor
     * puts tracker in target and owner in extra.
     */
    public final Object target;
    public final Object extra;
    public final int kind;

    public AnimationListenerAdapter(ViewPropertyAnimatorListener listener, View view) {
        kind = 0;
        target = listener;
        extra = view;
    }

    /**
     * The argument order differs from the field order: owner goes to extra and tracker to target,
     * so the object that onAnimationEnd casts is the tracker.
     */
    public AnimationListenerAdapter(Object owner, int kind, Object tracker) {
        this.kind = kind;
        extra = owner;
        target = tracker;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (this.kind) {
            case 0:
                ((ViewPropertyAnimatorListener) this.target).onAnimationCancel((View) this.extra);
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator v) {
        switch (this.kind) {
            case 0:
                ((ViewPropertyAnimatorListener) this.target).onAnimationEnd((View) this.extra);
                return;
            case 1:
                // A transition's animator: it leaves the running-animators map and the
                // transition's current animators.
                ((ArrayMap) this.target).remove(v);
                // Left out of the build: Transition.mCurrentAnimators is package-private (README, "Left out").
                // ((Transition) this.extra).mCurrentAnimators.remove(v);
                return;
            case 2:
                // Kinds 2 and 3 post their work and then remove themselves from the animation's
                // listener list, so a later end of the same animation does not post it again.
                RectSpringAnim animation = (RectSpringAnim) this.target;
                TouchInteractionService.handler.execute(new DispatchTask(this, 19, animation));
                animation.endListeners.remove(this);
                return;
            case 3:
                RectTransSpringAnim recttrans = (RectTransSpringAnim) this.target;
                TouchInteractionService.handler.execute(new DispatchTask(this, 20, recttrans));
                recttrans.animatorListeners.remove(this);
                return;
            default:
                ValueAnimator animator = (ValueAnimator) this.target;
                AnimationSet animationSet = (AnimationSet) this.extra;
                // finish runs only when isFinished reports the set as done for this animator; the
                // listener is detached from the animator in either case.
                if (AnimationSet.isFinished(animationSet, animator)) {
                    AnimationSet.finish(animationSet);
                }
                animator.removeListener(this);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator v) {
        switch (this.kind) {
            case 0:
                ((ViewPropertyAnimatorListener) this.target).onAnimationStart((View) this.extra);
                return;
            case 1:
                // Left out of the build: Transition.mCurrentAnimators is package-private (README, "Left out").
                // ((Transition) this.extra).mCurrentAnimators.add(v);
                return;
            default:
                super.onAnimationStart(v);
                return;
        }
    }
}
