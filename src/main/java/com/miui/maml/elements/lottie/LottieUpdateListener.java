/*
 * Dispatches each ValueAnimator frame by type. Type 0 forwards the animator to
 * LottieScreenElement's static handler; any other type treats the animated value as an alpha for a
 * FadeAnimation's view.
 */
package com.miui.maml.elements.lottie;

import android.animation.ValueAnimator;

import animation.FadeAnimation;
import animation.FadeBase;

public final class LottieUpdateListener
        implements ValueAnimator.AnimatorUpdateListener
{
    // 0: target is a LottieScreenElement, otherwise a FadeAnimation
    public final int type;
    public final Object target;

    public LottieUpdateListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.type;
        Object object = this.target;
        switch (i) {
            case 0:
                LottieScreenElement.handleAnimationUpdate((LottieScreenElement) object,
                        valueAnimator);
                return;
            default:
                FadeBase fadeAnimation = (FadeAnimation) object;
                // getClass() throws NullPointerException here if the target is null, before the
                // animated value is read.
                fadeAnimation.getClass();
                // The animator must produce Float values, as ValueAnimator.ofFloat does; an
                // int-valued animator fails this cast.
                float floatValue = ((Float) valueAnimator.getAnimatedValue())
                        .floatValue();
                fadeAnimation.view.setAlpha(floatValue);
        }
    }
}
