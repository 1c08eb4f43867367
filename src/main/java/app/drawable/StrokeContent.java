/*
 * Draws a Lottie shape stroke whose paint colour follows an animated colour value. The constructor
 * maps the model's cap and join types to Android Paint values and passes them to the base class,
 * together with width, opacity, miter limit and dash settings. It then creates a colour animation
 * that the layer holds and this object observes. addValueCallback can override that colour or
 * install a colour-filter animation. draw copies the current colour, and the filter once one
 * exists, onto the paint before the base class strokes the paths.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.content.BaseStrokeContent;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ColorKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ValueCallbackKeyframeAnimation;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.value.LottieValueCallback;

public final class StrokeContent extends BaseStrokeContent {
    public final ColorKeyframeAnimation colorAnimation;
    /**
     * Null until a COLOR_FILTER callback is added; each such call replaces it.
     */
    public ValueCallbackKeyframeAnimation colorFilterAnimation;
    public final String name;
    public final boolean hidden;
    public final BaseLayer layer;

    public StrokeContent(LottieDrawable mAnimationHost, BaseLayer layer, ShapeStroke stroke) {
        // Cap and join are chosen by enum ordinal: cap 0 gives BUTT, 1 gives ROUND, anything else
        // SQUARE; join 0 gives MITER, 1 ROUND, 2 BEVEL, and any other ordinal passes null.
        super(mAnimationHost, layer, stroke.getCapType().ordinal() != 0 ? (stroke.getCapType().ordinal() != 1 ? Paint.Cap.SQUARE : Paint.Cap.ROUND) : Paint.Cap.BUTT, stroke.getJoinType().ordinal() != 0 ? (stroke.getJoinType().ordinal() != 1 ? (stroke.getJoinType().ordinal() != 2 ? null : Paint.Join.BEVEL) : Paint.Join.ROUND) : Paint.Join.MITER, stroke.getMiterLimit(), stroke.getOpacity(), stroke.getWidth(), stroke.getLineDashPattern(), stroke.getDashOffset());
        this.layer = layer;
        this.name = stroke.getName();
        this.hidden = stroke.isHidden();
        BaseKeyframeAnimation animation = stroke.getColor().createAnimation();
        this.colorAnimation = (ColorKeyframeAnimation) animation;
        animation.addUpdateListener(this);
        layer.addAnimation(animation);
    }

    @Override
    public final <T> void addValueCallback(T colorFilter, LottieValueCallback<T> keyPath) {
        // The base class handles its own properties first; the checks below add colour handling on
        // top of that.
        super.addValueCallback(colorFilter, keyPath);
        PointF pointF = LottieProperty.POSITION;
        // This is a reference comparison with a boxed 2, and it holds only for a property boxed to
        // the same shared Integer instance. A match routes the callback to the colour animation
        // and returns, so the colour-filter branch is skipped.
        if ((Object) colorFilter == (Integer) 2) {
            this.colorAnimation.setValueCallback((LottieValueCallback) keyPath);
            return;
        }
        if (colorFilter == LottieProperty.COLOR_FILTER) {
            // Any previous filter animation is taken out of the layer before the new one is added,
            // so the layer never holds two for this stroke.
            ValueCallbackKeyframeAnimation previousAnimation = this.colorFilterAnimation;
            BaseLayer layer = this.layer;
            if (previousAnimation != null) {
                layer.removeAnimation(previousAnimation);
            }
            // The new animation has a null default value, so its output comes from the callback;
            // listening to it lets filter changes trigger the same update path as colour changes.
            this.colorFilterAnimation = new ValueCallbackKeyframeAnimation(keyPath, null);
            this.colorFilterAnimation.addUpdateListener(this);
            layer.addAnimation(this.colorFilterAnimation);
        }
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void draw(Canvas canvas, Matrix matrix, int alpha) {
        // Hidden strokes return before touching the paint, so neither colour nor filter is updated
        // for them.
        if (this.hidden) {
            return;
        }
        ColorKeyframeAnimation animation = this.colorAnimation;
        // The colour is read on every draw from the animation's current progress, so the stroke
        // follows the timeline frame by frame.
        int color = animation.getIntValue();
        Paint paint = this.paint;
        paint.setColor(color);
        ValueCallbackKeyframeAnimation filterAnimation = this.colorFilterAnimation;
        // Without a filter animation the paint keeps whatever colour filter it already had.
        if (filterAnimation != null) {
            paint.setColorFilter((ColorFilter) filterAnimation.getValue());
        }
        super.draw(canvas, matrix, alpha);
    }
}
