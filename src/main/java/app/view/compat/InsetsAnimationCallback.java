/*
 * Keeps a view visually still while window insets change, then eases it to its new place.
 * onPrepare records the view's screen top before the insets change, and onStart measures the new
 * top and sets translationY to the difference so the view appears unmoved. onProgress shrinks that
 * translation toward zero using the IME animation's interpolated fraction, and onEnd clears it.
 * Each running WindowInsetsAnimation gets an AnimationState in stateMap, created on first sight
 * and removed in onEnd. The shared BinderHost carries the view, a location buffer, startTop and
 * translation between the callbacks.
 */
package app.view.compat;

import android.util.MathUtils;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import app.dispatch.CloudConfig;

import inset.BinderHost;

/**
 * Moves the tracked view along with the IME while the window insets animate.
 */
public final class InsetsAnimationCallback extends WindowInsetsAnimation.Callback {
    public final BinderHost tracker;
    /**
     * Keyed by the platform animation object; an entry lives from the first callback that sees the
     * animation until onEnd.
     */
    public final HashMap stateMap = new HashMap();

    public ArrayList animationList;
    public List unmodifiableAnimations;

    public InsetsAnimationCallback(BinderHost BinderHost) {
        // Dispatch mode 0 (DISPATCH_MODE_STOP) keeps these callbacks from being passed on to child
        // views.
        super(0);
        this.tracker = BinderHost;
    }

    public final AnimationState getState(WindowInsetsAnimation windowInsetsAnimation) {
        HashMap map = this.stateMap;
        AnimationState animationState = (AnimationState) map.get(windowInsetsAnimation);
        if (animationState == null) {
            animationState = new AnimationState();
            animationState.animation = new CloudConfig(new WindowInsetsAnimation(0, null, 0L), 7);
            animationState.animation = new CloudConfig(windowInsetsAnimation, 7);
            map.put(windowInsetsAnimation, animationState);
        }
        return animationState;
    }

    @Override
    public final void onEnd(WindowInsetsAnimation windowInsetsAnimation) {
        BinderHost BinderHost = this.tracker;
        getState(windowInsetsAnimation);
        ((View) BinderHost.view).setTranslationY(0.0f);
        this.stateMap.remove(windowInsetsAnimation);
    }

    @Override
    public final void onPrepare(WindowInsetsAnimation windowInsetsAnimation) {
        BinderHost BinderHost = this.tracker;
        getState(windowInsetsAnimation);
        View view = (View) BinderHost.view;
        int[] location = (int[]) BinderHost.location;
        // The same location array is reused on each call; index 1 holds the view's y position on
        // screen.
        view.getLocationOnScreen(location);
        BinderHost.startTop = location[1];
    }

    @Override
    public final WindowInsets onProgress(WindowInsets windowInsets, List list) {
        // The list and its read-only view are made once and cleared on later frames, so a frame
        // allocates no new list.
        if (this.animationList == null) {
            ArrayList animations = new ArrayList(list.size());
            this.animationList = animations;
            this.unmodifiableAnimations = Collections.unmodifiableList(animations);
        } else {
            this.animationList.clear();
        }
        // The loop walks from last to first, so unmodifiableAnimations holds the animations in
        // reverse order and the search below meets the last IME animation in the platform list
        // first.
        for (int index = list.size() - 1; index >= 0; index--) {
            WindowInsetsAnimation windowInsetsAnimation = (WindowInsetsAnimation) list.get(index);
            AnimationState animationState = getState(windowInsetsAnimation);
            ((WindowInsetsAnimation) animationState.animation.target).setFraction(windowInsetsAnimation.getFraction());
            this.animationList.add(animationState);
        }
        WindowInsetsCompat windowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(windowInsets);
        List<AnimationState> list2 = this.unmodifiableAnimations;
        BinderHost BinderHost = this.tracker;
        int translation = BinderHost.translation;
        // Type mask 8 is the IME inset type.
        for (AnimationState animationState2 : list2) {
            if ((((WindowInsetsAnimation) animationState2.animation.target).getTypeMask() & 8) != 0) {
                // Example: with a translation of 500 and an interpolated fraction of 0.4, lerp
                // gives 300, so the view sits 300 px down; only the first IME animation found
                // moves the view.
                float lerp = MathUtils.lerp(translation, 0, ((WindowInsetsAnimation) animationState2.animation.target).getInterpolatedFraction());
                ((View) BinderHost.view).setTranslationY(lerp);
                break;
            }
        }
        return windowInsetsCompat.toWindowInsets();
    }

    @Override
    public final WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation windowInsetsAnimation, WindowInsetsAnimation.Bounds bounds) {
        BinderHost BinderHost = this.tracker;
        getState(windowInsetsAnimation);
        Insets lower = Insets.toCompatInsets(bounds.getLowerBound());
        Insets upper = Insets.toCompatInsets(bounds.getUpperBound());
        View view = (View) BinderHost.view;
        int[] location = (int[]) BinderHost.location;
        view.getLocationOnScreen(location);
        int top = location[1];
        // The offset is the old top minus the new top; if the IME moved the view from 1200 to 700,
        // the offset is 500, and shifting down by it leaves the view where it was on screen.
        int offset = BinderHost.startTop - top;
        BinderHost.translation = offset;
        view.setTranslationY(offset);
        // The bounds handed back carry the same lower and upper insets that came in.
        return new WindowInsetsAnimation.Bounds(lower.toPlatformInsets(), upper.toPlatformInsets());
    }
}
