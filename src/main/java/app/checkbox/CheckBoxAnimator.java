/*
 * Sets up the three circle drawables and ten spring animations for one animated check box
 * drawable. The constructor sets each circle's starting alpha and then configures every spring.
 * Scale springs move a shared scale through ScaleProperty: type 1 moves the scale of the ring and
 * both dots, and type 0 moves the drawable's field c. Alpha springs animate either the dots or the
 * drawable through MultiTargetFloatProperty. Update listeners redraw the drawable after each
 * frame. No spring is started here.
 */
package app.checkbox;

import app.seekbar.MultiTargetFloatProperty;
import app.switchui.AnimRedrawListener;
import miuix.animation.physics.SpringAnimation;
import miuix.internal.view.CheckBoxAnimatedStateListDrawable;

public final class CheckBoxAnimator {
    public final int alphaFrom;
    public final int alphaTo;
    public final SpringAnimation alphaSpring;
    public final SpringAnimation alphaOffSpring;
    /**
     * Copied from the pressed argument; it only chooses the start velocity of scaleDrawableSpring.
     */
    public final boolean checked;
    public final SpringAnimation contentAlphaSpring;
    public final SpringAnimation contentAlpha2Spring;
    public final SpringAnimation scaleDrawableSpring;
    public final SpringAnimation scaleDrawableEndSpring;
    public final SpringAnimation ringAlphaSpring;
    public final SpringAnimation ringAlphaOffSpring;
    public final SpringAnimation scaleSpring;
    public final SpringAnimation scaleEndSpring;
    public final CheckBoxAnimatedStateListDrawable drawable;
    /**
     * Shared scale of the ring and both dots, written by ScaleProperty type 1 and copied into
     * drawable.c by ScaleUpdateListener.
     */
    public float scale = 1.0f;
    public final CircleDotDrawable innerDot;
    public final CircleDotDrawable outerDot;
    public final CircleDotDrawable outerRing;

    public CheckBoxAnimator(CheckBoxAnimatedStateListDrawable drawable, boolean pressed,
            int outerRingFillColor, int dotFillColor, int outerDotFillColor,
            int alphaFrom, int alphaTo,
            int strokeColor, int startStrokeAlpha, int endStrokeAlpha) {
        // This one listener instance is shared by the five alpha springs and by
        // scaleDrawableSpring.
        AnimRedrawListener redrawListener = new AnimRedrawListener(this, 1);
        // Shared by scaleSpring and scaleDrawableEndSpring, so the drawable's scale tracks the dot
        // scale during both.
        ScaleUpdateListener scaleUpdate = new ScaleUpdateListener(this);
        // Type 0 reads and writes drawable.c. Type 1, below, writes the same value to all three
        // circles and to this.scale.
        ScaleProperty drawableScaleProp = new ScaleProperty(this, 0);
        MultiTargetFloatProperty contentAlphaProp = new MultiTargetFloatProperty("ContentAlpha", 3);
        ScaleProperty innerScaleProp = new ScaleProperty(this, 1);
        MultiTargetFloatProperty innerAlphaProp = new MultiTargetFloatProperty("Alpha", 4);
        this.alphaFrom = alphaFrom;
        this.alphaTo = alphaTo;
        this.checked = pressed;
        // Setting the ring's alpha to alphaFrom matches its startAlpha, so its stroke alpha
        // becomes startStrokeAlpha. The inner dot starts hidden at 0 and the outer dot fully
        // opaque at 255.
        this.outerRing = new CircleDotDrawable(outerRingFillColor, alphaFrom, alphaTo, strokeColor, startStrokeAlpha, endStrokeAlpha);
        this.outerRing.setAlpha(alphaFrom);
        this.innerDot = new CircleDotDrawable(dotFillColor, alphaFrom, alphaTo);
        this.innerDot.setAlpha(0);
        this.outerDot = new CircleDotDrawable(outerDotFillColor, alphaFrom, alphaTo);
        this.outerDot.setAlpha(255);
        this.drawable = drawable;

        // Shrinks the dots toward 0.85 with damping 0.99, which settles with almost no overshoot.
        this.scaleSpring = new SpringAnimation(this, innerScaleProp, 0.85f);
        this.scaleSpring.getSpring().setStiffness(986.96f);
        this.scaleSpring.getSpring().setDampingRatio(0.99f);
        this.scaleSpring.getSpring().setFinalPosition(0.85f);
        // Scale springs stop at changes under 0.002, while the alpha springs use 0.00390625, which
        // is 1/256.
        this.scaleSpring.setMinimumVisibleChange(0.002f);
        this.scaleSpring.addUpdateListener(scaleUpdate);

        // Returns the dots to 1.0 with damping 0.6, so the scale overshoots past 1.0 before
        // settling. Its listener only redraws and does not copy the scale into drawable.c.
        this.scaleEndSpring = new SpringAnimation(this, innerScaleProp, 1.0f);
        this.scaleEndSpring.getSpring().setStiffness(986.96f);
        this.scaleEndSpring.getSpring().setDampingRatio(0.6f);
        this.scaleEndSpring.setMinimumVisibleChange(0.002f);
        this.scaleEndSpring.addUpdateListener(new InvalidateUpdateListener(this));

        // Moves the drawable's ContentAlpha toward 0.5. contentAlpha2Spring below moves the same
        // property back to 1.0.
        this.contentAlphaSpring = new SpringAnimation(drawable, contentAlphaProp, 0.5f);
        this.contentAlphaSpring.getSpring().setStiffness(986.96f);
        this.contentAlphaSpring.getSpring().setDampingRatio(0.99f);
        this.contentAlphaSpring.setMinimumVisibleChange(0.00390625f);
        this.contentAlphaSpring.addUpdateListener(redrawListener);

        // alphaSpring fades the inner dot toward 0.1 and alphaOffSpring fades it to 0. Both use
        // the same property instance.
        this.alphaSpring = new SpringAnimation(this.innerDot, innerAlphaProp, 0.1f);
        this.alphaSpring.getSpring().setStiffness(986.96f);
        this.alphaSpring.getSpring().setDampingRatio(0.99f);
        this.alphaSpring.setMinimumVisibleChange(0.00390625f);
        this.alphaSpring.addUpdateListener(redrawListener);

        this.alphaOffSpring = new SpringAnimation(this.innerDot, innerAlphaProp, 0.0f);
        this.alphaOffSpring.getSpring().setStiffness(986.96f);
        this.alphaOffSpring.getSpring().setDampingRatio(0.99f);
        this.alphaOffSpring.setMinimumVisibleChange(0.00390625f);
        this.alphaOffSpring.addUpdateListener(redrawListener);

        // Brings the outer dot back to full alpha with damping 0.7, a slight bounce.
        // ringAlphaOffSpring below fades it to 0.
        this.ringAlphaSpring = new SpringAnimation(this.outerDot, innerAlphaProp, 1.0f);
        this.ringAlphaSpring.getSpring().setStiffness(986.96f);
        this.ringAlphaSpring.getSpring().setDampingRatio(0.7f);
        this.ringAlphaSpring.setMinimumVisibleChange(0.00390625f);
        this.ringAlphaSpring.addUpdateListener(redrawListener);

        // Softer than the others (stiffness 438.64 against 986.96) and underdamped, so content
        // alpha returns to 1.0 more slowly and overshoots.
        this.contentAlpha2Spring = new SpringAnimation(drawable, contentAlphaProp, 1.0f);
        this.contentAlpha2Spring.getSpring().setStiffness(438.64f);
        this.contentAlpha2Spring.getSpring().setDampingRatio(0.6f);
        this.contentAlpha2Spring.setMinimumVisibleChange(0.00390625f);
        this.contentAlpha2Spring.addUpdateListener(redrawListener);

        this.ringAlphaOffSpring = new SpringAnimation(this.outerDot, innerAlphaProp, 0.0f);
        this.ringAlphaOffSpring.getSpring().setStiffness(986.96f);
        this.ringAlphaOffSpring.getSpring().setDampingRatio(0.99f);
        this.ringAlphaOffSpring.setMinimumVisibleChange(0.00390625f);
        this.ringAlphaOffSpring.addUpdateListener(redrawListener);

        this.scaleDrawableSpring = new SpringAnimation(drawable, drawableScaleProp, 1.0f);
        this.scaleDrawableSpring.getSpring().setStiffness(438.64f);
        this.scaleDrawableSpring.getSpring().setDampingRatio(0.6f);
        this.scaleDrawableSpring.setMinimumVisibleChange(0.002f);
        this.scaleDrawableSpring.addUpdateListener(redrawListener);

        // The velocity is fixed at construction: 5 for a checked animator and 10 otherwise, so an
        // unchecked one springs toward 1.0 with twice the initial speed.
        if (this.checked) {
            this.scaleDrawableSpring.setStartVelocity(5.0f);
        } else {
            this.scaleDrawableSpring.setStartVelocity(10.0f);
        }

        // Pulls the drawable's scale toward 0.3 with near-critical damping.
        this.scaleDrawableEndSpring = new SpringAnimation(drawable, drawableScaleProp, 0.3f);
        this.scaleDrawableEndSpring.getSpring().setStiffness(986.96f);
        this.scaleDrawableEndSpring.getSpring().setDampingRatio(0.99f);
        this.scaleDrawableEndSpring.setMinimumVisibleChange(0.002f);
        this.scaleDrawableEndSpring.addUpdateListener(scaleUpdate);
    }
}
