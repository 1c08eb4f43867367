// Stand-in for the MAML engine's <Lottie> element (com.miui.maml.elements.lottie.LottieScreenElement):
// loads the Lottie JSON its src names from the widget package and draws it with a LottieDrawable.
package com.miui.maml.elements.lottie;

import android.animation.ValueAnimator;
import android.graphics.Canvas;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.miui.maml.ScreenElementRoot;
import com.miui.maml.elements.AnimatedScreenElement;

import org.w3c.dom.Element;

public class LottieScreenElement extends AnimatedScreenElement {
    public static final String TAG_NAME = "Lottie";
    private final LottieDrawable mDrawable = new LottieDrawable();
    private final boolean mAutoPlay;

    public LottieScreenElement(Element node, ScreenElementRoot root) {
        super(node, root);
        mAutoPlay = !"false".equals(node.getAttribute("autoPlay"));
        mDrawable.addAnimatorUpdateListener(new LottieUpdateListener(this, 0));
        String src = node.getAttribute("src");
        String json = src.isEmpty() ? null : getContext().mResourceManager.getResourceLoader().getString(src);
        if (json != null) {
            LottieCompositionFactory.fromJsonString(json, src).addListener(new LottieCompositionCallback(this, 0));
        }
    }

    public static void handleCompositionLoaded(LottieScreenElement element, LottieComposition composition) {
        element.mDrawable.setComposition(composition);
        if (element.mAutoPlay) {
            element.mDrawable.playAnimation();
        }
        element.requestUpdate();
    }

    public static void handleAnimationUpdate(LottieScreenElement element, ValueAnimator animator) {
        element.requestUpdate();
    }

    @Override
    protected void doRender(Canvas canvas) {
        canvas.save();
        canvas.translate(getX(), getY());
        mDrawable.draw(canvas);
        canvas.restore();
    }
}
