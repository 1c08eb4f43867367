package app.valrinor;

import android.animation.ValueAnimator;

import androidx.dynamicanimation.animation.SpringAnimation;

import java.util.ArrayList;

/**
 * The animators of one remote transition (bound by HomeLauncher.bindAnimators). Each animator
 * leaves its list when it ends; when the last one has left, the end runnables run once (they
 * finish the transition).
 */
public final class AnimationSet {
    public final ArrayList<RectSpringAnim> rectSpringAnims = new ArrayList<>();
    public final ArrayList<RectTransSpringAnim> rectTransSpringAnims = new ArrayList<>();
    public final ArrayList<SpringAnimation> springAnimations = new ArrayList<>();
    public final ArrayList<ValueAnimator> valueAnimators = new ArrayList<>();
    public final ArrayList<Runnable> endRunnables = new ArrayList<>();
    public boolean isRunning;

    /** Takes the ended animator out of the set; true when it was the last one of a running set. */
    public static boolean isFinished(AnimationSet animationSet, Object animator) {
        synchronized (animationSet) {
            animationSet.rectSpringAnims.remove(animator);
            animationSet.rectTransSpringAnims.remove(animator);
            animationSet.springAnimations.remove(animator);
            animationSet.valueAnimators.remove(animator);
            return animationSet.isRunning && animationSet.rectSpringAnims.isEmpty() && animationSet.rectTransSpringAnims.isEmpty()
                    && animationSet.springAnimations.isEmpty() && animationSet.valueAnimators.isEmpty();
        }
    }

    public static boolean handleFinished(AnimationSet animationSet, Object animator) {
        return isFinished(animationSet, animator);
    }

    /** Ends the set and runs its end runnables once. */
    public static void finish(AnimationSet animationSet) {
        ArrayList<Runnable> runnables;
        synchronized (animationSet) {
            animationSet.isRunning = false;
            runnables = new ArrayList<>(animationSet.endRunnables);
            animationSet.endRunnables.clear();
        }
        for (Runnable runnable : runnables) {
            runnable.run();
        }
    }
}
