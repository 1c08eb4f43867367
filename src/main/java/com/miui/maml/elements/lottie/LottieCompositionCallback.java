/*
 * Routes a loaded Lottie composition to one of two targets chosen by type. Type 0 hands it,
 * together with the element, to LottieScreenElement's static handler; any other type sets it
 * directly on a LottieAnimationView.
 */
package com.miui.maml.elements.lottie;

import com.airbnb.lottie.LottieAnimationView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public final class LottieCompositionCallback
        implements LottieListener
{
    // 0: target is a LottieScreenElement, otherwise a LottieAnimationView
    public final int type;
    public final Object target;

    public LottieCompositionCallback(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Both branches cast the result to LottieComposition and the target to the class their type
     * implies, so a mismatched pairing throws ClassCastException here.
     */
    @Override
    public final void onResult(Object object) {
        int i = this.type;
        Object object2 = this.target;
        switch (i) {
            case 0:
                LottieScreenElement.handleCompositionLoaded((LottieScreenElement) object2,
                        (LottieComposition) object);
                return;
            default:
                LottieAnimationView lottieAnimationView = (LottieAnimationView) object2;
                LottieComposition composition = (LottieComposition) object;
                lottieAnimationView.setComposition(composition);
        }
    }
}
