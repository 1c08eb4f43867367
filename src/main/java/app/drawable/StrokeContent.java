package app.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import app.anim.AnimationProperty;
import app.anim.PinAnimationHost;
import app.common.HashUtils;
import app.keyframe.BaseAnimation;
import app.keyframe.ColorAnimation;
import app.keyframe.ValueCallbackAnimation;
import app.layer.Layer;
import app.model.StrokeModel;
import app.ui2.KeyPath;

/**
 * Stroke whose paint color follows a color animation and can carry an animated color filter.
 * Everything else is drawn by the base stroke.
 */
public final class StrokeContent extends BaseStrokeContent {
    public final ColorAnimation colorAnimation;
    public ValueCallbackAnimation colorFilterAnimation;
    public final String name;
    public final boolean hidden;
    public final Layer layer;

    public StrokeContent(PinAnimationHost mAnimationHost, Layer layer, StrokeModel stroke) {
        // Cap index 0 gives BUTT, 1 gives ROUND and any other index gives SQUARE. Join index 0
        // gives MITER, 1 ROUND and 2 BEVEL; any other index passes a null join.
        super(mAnimationHost, layer, HashUtils.toIndex(stroke.capType) != 0 ? (HashUtils.toIndex(stroke.capType) != 1 ? Paint.Cap.SQUARE : Paint.Cap.ROUND) : Paint.Cap.BUTT, HashUtils.toIndex(stroke.joinType) != 0 ? (HashUtils.toIndex(stroke.joinType) != 1 ? (HashUtils.toIndex(stroke.joinType) != 2 ? null : Paint.Join.BEVEL) : Paint.Join.ROUND) : Paint.Join.MITER, stroke.miterLimit, stroke.opacity, stroke.width, stroke.dashPattern, stroke.dashOffset);
        this.layer = layer;
        this.name = stroke.name;
        this.hidden = stroke.hidden;
        BaseAnimation animation = stroke.color.createAnimation();
        this.colorAnimation = (ColorAnimation) animation;
        // Each color change notifies this stroke. The layer also holds the animation alongside its
        // other animations.
        animation.addUpdateListener(this);
        layer.addAnimation(animation);
    }

    @Override
    public final void addValueCallback(ColorFilter colorFilter, KeyPath keyPath) {
        super.addValueCallback(colorFilter, keyPath);
        PointF pointF = AnimationProperty.POINT;
        if ((Object) colorFilter == (Integer) 2) {
            this.colorAnimation.setValueCallback(keyPath);
            return;
        }
        if (colorFilter == AnimationProperty.COLOR_FILTER) {
            // A previous filter animation is taken off the layer before it is replaced, so
            // repeated calls do not leave stale ones registered.
            ValueCallbackAnimation previousAnimation = this.colorFilterAnimation;
            Layer layer = this.layer;
            if (previousAnimation != null) {
                layer.removeAnimation(previousAnimation);
            }
            this.colorFilterAnimation = new ValueCallbackAnimation(keyPath, null);
            this.colorFilterAnimation.addUpdateListener(this);
            layer.addAnimation(this.colorAnimation);
        }
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void draw(Canvas canvas, Matrix matrix, int alpha) {
        // A hidden stroke skips the base draw too, so nothing at all is painted.
        if (this.hidden) {
            return;
        }
        ColorAnimation animation = this.colorAnimation;
        // The color is sampled on every draw from the current keyframe and progress, so it always
        // reflects the latest frame.
        int color = animation.getIntValue(animation.getCurrentKeyframe(), animation.getProgress());
        Paint paint = this.paint;
        paint.setColor(color);
        ValueCallbackAnimation filterAnimation = this.colorFilterAnimation;
        // The filter is only ever set here, never cleared. Without a filter animation, the paint
        // keeps whatever filter it already had.
        if (filterAnimation != null) {
            paint.setColorFilter((ColorFilter) filterAnimation.getValue());
        }
        super.draw(canvas, matrix, alpha);
    }
}
