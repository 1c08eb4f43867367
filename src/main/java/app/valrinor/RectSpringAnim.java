/*
 * Animates a RectF from a start rect to a target rect with seven separate androidx springs: center
 * X, center Y, width, height, height-to-width ratio, corner radius and alpha. The constructor
 * checks the rects and sets default stiffness and damping, and setSpring or setDefaultSprings may
 * replace them. start (or prepare and then startSprings) configures every spring from the rects
 * and starts them, either directly on the executor's looper thread or through the executor.
 * notifyUpdate rebuilds the current rect from the center and size fields and passes it with a
 * progress value to each RectFCalculator. checkFinished fires the end callbacks once all seven
 * done flags are set, while skipToEnd and stopAnimations cut a run short.
 */
package app.valrinor;

import android.animation.Animator;
import android.graphics.RectF;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.xiaomi.subscreencenter.gesture.TouchInteractionService;

import animation2.DisplayScaleProvider;
import app.device.HandlerExecutor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import logger.FLLog;

public final class RectSpringAnim {
    /** SpringAnimation's private mEndRequested, looked up once. */
    public static Field endRequestedField;
    /**
     * Property keys for the seven SpringAnimations built in the constructor, numbered 0 to 6;
     * setSpring matches a caller's key against these instances by identity.
     */
    public static final RectFProperty RECT_LEFT_SPRING = new RectFProperty("rectLeftSpring", 0);
    public static final RectFProperty RECT_Y_SPRING = new RectFProperty("rectYSpring", 1);
    public static final RectFProperty RECT_WIDTH = new RectFProperty("rectWidth", 2);
    public static final RectFProperty RECT_HEIGHT = new RectFProperty("rectHeight", 3);
    public static final RectFProperty RECT_RATIO = new RectFProperty("rectRatio", 4);
    public static final RectFProperty RADIUS = new RectFProperty("radius", 5);
    public static final RectFProperty ALPHA = new RectFProperty("alpha", 6);
    public final SpringAnimation alphaSpring;
    /**
     * This flag and the other six *Done flags must all be true before checkFinished reports the
     * end; the constructor clears them.
     */
    public boolean alphaDone;
    public float alphaDamping;
    public final SpringForce alphaForce;
    public float alphaStiffness;
    /**
     * Absolute difference between the start and target rect areas, set by startSprings;
     * notifyUpdate divides by it for area-based progress and uses progress 1 when it is zero.
     */
    public float areaDiff;
    /**
     * Area of the target rect, set by startSprings and compared with the current area in
     * notifyUpdate.
     */
    public float targetArea;
    /**
     * Stiffness before display scaling; the constructor divides each base value by the squared
     * duration ratio to get the working *Stiffness fields.
     */
    public final float baseAlphaStiffness;
    public final float baseCenterXStiffness;
    public final float baseCenterYStiffness;
    public final float baseHeightStiffness;
    public final float baseRadiusStiffness;
    public final float baseRatioStiffness;
    public final float baseWidthStiffness;
    public final SpringAnimation centerXSpring;
    public boolean centerXDone;
    public float centerXDamping;
    /**
     * Minimum visible change handed to the spring: 1 for the center and size values, 0.001 for the
     * height-to-width ratio, which moves in much smaller steps than pixel values.
     */
    public float centerXMinChange;
    public float centerXStiffness;
    public final SpringAnimation centerYSpring;
    public boolean centerYDone;
    public float centerYDamping;
    public float centerYMinChange;
    public float centerYStiffness;
    /**
     * When both this and mHide are set, notifyUpdate calls no calculator.
     */
    public boolean cancelRequested;
    /**
     * Set by skipToEnd; while set, notifyUpdate skips its calculators unless mEndWithAnimation is
     * true.
     */
    public boolean endRequested;
    public final float[] deltaValues;
    public final float[] endValues;
    public float heightDamping;
    public boolean heightDone;
    public final SpringForce heightForce;
    public float heightMinChange;
    public final SpringAnimation heightSpring;
    public float heightStiffness;
    /**
     * 1001 makes notifyUpdate derive progress from width; any other value makes it use area.
     */
    public int interpolationMode;
    public boolean mEndWithAnimation;
    public boolean mHide;
    /**
     * Copy of currentRect taken just before notifyUpdate rebuilds it.
     */
    public final RectF previousRect;
    public final RectF currentRect;
    public boolean radiusDone;
    public float radiusDamping;
    public final SpringForce radiusForce;
    public final SpringAnimation radiusSpring;
    public float radiusStiffness;
    public boolean ratioDone;
    public float ratioDamping;
    public final SpringForce ratioForce;
    public float ratioMinChange;
    public final SpringAnimation ratioSpring;
    public float ratioStiffness;
    public boolean running;
    public float startAlpha;
    public final float[] startValues;
    public float startWidth;
    public float targetAlpha;
    public final RectF targetRect;
    public float widthDamping;
    public boolean widthDone;
    public final SpringForce widthForce;
    public float widthMinChange;
    public final SpringAnimation widthSpring;
    public float widthStiffness;
    /**
     * Executor whose looper the springs start on; it stays null until prepare or start assigns it,
     * and startSprings dereferences it.
     */
    public HandlerExecutor handler;
    /**
     * Start value of the alpha spring; the constructor replaces this default with its highAlpha
     * argument.
     */
    public float initialAlpha = 1.0f;
    public final RectF startRect = new RectF();
    /**
     * Raw list of the seven springs in a fixed order (center X, center Y, width, height, ratio,
     * radius, alpha); startSprings clears and refills it, and isLastRunning depends on that order.
     */
    public final ArrayList springAnimations = new ArrayList();
    public final SpringForce centerXSpringForce = new SpringForce();
    public final SpringForce centerYSpringForce = new SpringForce();
    /**
     * Raw lists: notifyUpdate casts entries here to RectFCalculator, and entries of the two
     * copy-on-write lists are cast to Animator.AnimatorListener and SpringListener, so an entry of
     * another type throws ClassCastException when notified. Copy-on-write lets a listener remove
     * itself during a callback.
     */
    public final ArrayList updateListeners = new ArrayList();
    public final CopyOnWriteArrayList endListeners = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList springListeners = new CopyOnWriteArrayList();
    /**
     * Scratch array of four floats; every calculator call receives this same instance.
     */
    public final float[] tempValues = new float[4];

    /**
     * Takes a start rect that may be null, a non-null target rect whose fields RectF.set reads,
     * optional four-value start and end arrays whose first entry is the corner radius, and the
     * alpha range. The springs are created here but only configured and started by startSprings.
     */
    public RectSpringAnim(RectF startRect, RectF targetRect, float[] startValues, float[] endValues, float highAlpha, float targetAlpha) {
        this.mEndWithAnimation = true;
        this.mHide = false;
        this.interpolationMode = 1001;
        this.startValues = new float[4];
        this.endValues = new float[4];
        this.deltaValues = new float[4];
        this.initialAlpha = highAlpha;
        this.targetAlpha = targetAlpha;
        this.previousRect = new RectF();
        this.currentRect = new RectF();
        this.baseCenterXStiffness = 200.0f;
        this.baseCenterYStiffness = 200.0f;
        this.baseWidthStiffness = 200.0f;
        this.baseHeightStiffness = 200.0f;
        this.baseRatioStiffness = 400.0f;
        this.baseRadiusStiffness = 200.0f;
        this.baseAlphaStiffness = 400.0f;
        this.targetRect = new RectF();
        if (startRect != null) {
            this.startRect.set(startRect);
            // currentRect is copied before the size check, so it keeps the caller's values even
            // when startRect is replaced by the 100x100 rect below.
            this.currentRect.set(startRect);
            if (this.startRect.height() <= 0.0f || this.startRect.width() <= 0.0f) {
                FLLog.e("RectFSpringAnim", "RectFSpringAnim: mStartRect is error   mStartRect=" + this.startRect);
                this.startRect.set(new RectF(0.0f, 0.0f, 100.0f, 100.0f));
            }
        }
        this.targetRect.set(targetRect);
        // A target with zero or negative width or height is logged and replaced by a 100x100 rect
        // at the origin, so startSprings always sees a target of positive size.
        if (this.targetRect.height() <= 0.0f || this.targetRect.width() <= 0.0f) {
            FLLog.e("RectFSpringAnim", "RectFSpringAnim: mTargetRect is error   mTargetRect=" + this.targetRect);
            this.targetRect.set(new RectF(0.0f, 0.0f, 100.0f, 100.0f));
        }
        // Both arrays must be non-null and have exactly four entries; otherwise they are ignored,
        // the radius spring runs from 0 to 0 and the value arrays stay zero.
        if (startValues != null && startValues.length == 4 && endValues != null && endValues.length == 4) {
            // The startRadius and targetRadius initializers declared further down run before this
            // constructor body, so these assignments are not overwritten.
            this.startRadius = startValues[0];
            this.targetRadius = endValues[0];
            for (int i = 0; i < 4; i++) {
                this.startValues[i] = startValues[i];
                this.endValues[i] = endValues[i];
                this.deltaValues[i] = this.endValues[i] - this.startValues[i];
            }
        }
        // Base stiffness is divided by the square of the transition duration ratio, so a ratio of
        // 0.5 turns the base 200 into 800 (springs settle in half the time).
        double screenScaleFactor = Math.pow(DisplayScaleProvider.getInstance().durationRatio, 2.0d);
        this.centerXStiffness = (float) (this.baseCenterXStiffness / screenScaleFactor);
        this.centerYStiffness = (float) (this.baseCenterYStiffness / screenScaleFactor);
        this.widthStiffness = (float) (this.baseWidthStiffness / screenScaleFactor);
        this.heightStiffness = (float) (this.baseHeightStiffness / screenScaleFactor);
        this.ratioStiffness = (float) (this.baseRatioStiffness / screenScaleFactor);
        this.radiusStiffness = (float) (this.baseRadiusStiffness / screenScaleFactor);
        this.alphaStiffness = (float) (this.baseAlphaStiffness / screenScaleFactor);
        // These assignments set the state a run starts from: zero velocities and start values,
        // empty listener lists, all flags false, damping 0.8 (0.99 for alpha) and the minimum
        // visible changes.
        this.centerXVelocity = 0.0f;
        this.centerYVelocity = 0.0f;
        this.widthVelocity = 0.0f;
        this.heightVelocity = 0.0f;
        this.ratioVelocity = 0.0f;
        this.previousRect.setEmpty();
        this.updateListeners.clear();
        this.endListeners.clear();
        this.springListeners.clear();
        this.startCenterX = 0.0f;
        this.startCenterY = 0.0f;
        this.startWidth = 0.0f;
        this.startHeight = 0.0f;
        this.startRatio = 0.0f;
        this.startRadiusValue = 0.0f;
        this.startAlpha = 0.0f;
        this.running = false;
        this.cancelRequested = false;
        this.endRequested = false;
        this.centerXDone = false;
        this.centerYDone = false;
        this.widthDone = false;
        this.heightDone = false;
        this.ratioDone = false;
        this.radiusDone = false;
        this.alphaDone = false;
        this.centerXDamping = 0.8f;
        this.centerYDamping = 0.8f;
        this.widthDamping = 0.8f;
        this.heightDamping = 0.8f;
        this.ratioDamping = 0.8f;
        this.radiusDamping = 0.8f;
        this.alphaDamping = 0.99f;
        this.centerXMinChange = 1.0f;
        this.centerYMinChange = 1.0f;
        this.widthMinChange = 1.0f;
        this.heightMinChange = 1.0f;
        this.ratioMinChange = 0.001f;
        this.mEndWithAnimation = true;
        this.handler = null;
        this.interpolationMode = 1001;
        // Each spring drives this object through its own property key; the forces are attached
        // only in startSprings.
        this.widthSpring = new SpringAnimation(this, RECT_WIDTH);
        this.heightSpring = new SpringAnimation(this, RECT_HEIGHT);
        this.widthForce = new SpringForce();
        this.heightForce = new SpringForce();
        this.centerXSpring = new SpringAnimation(this, RECT_LEFT_SPRING);
        this.centerYSpring = new SpringAnimation(this, RECT_Y_SPRING);
        this.ratioSpring = new SpringAnimation(this, RECT_RATIO);
        this.radiusSpring = new SpringAnimation(this, RADIUS);
        this.alphaSpring = new SpringAnimation(this, ALPHA);
        this.ratioForce = new SpringForce();
        this.radiusForce = new SpringForce();
        this.alphaForce = new SpringForce();
    }

    // Returns false while a spring added after the given one is still running.
    public static boolean isLastRunning(RectSpringAnim rectSpringAnim, SpringAnimation animation) {
        // Walks the list from the last spring back and stops at the given one, so only springs
        // after it count, and null entries are skipped. With the usual order, asking about height
        // while alpha runs gives false and asking about alpha returns true at once. A spring not
        // in the list is compared against every entry, so it gives true only when none runs.
        if (animation == null) {
            return false;
        }
        ArrayList list = rectSpringAnim.springAnimations;
        int size = list.size();
        if (size > 0) {
            for (int i = size - 1; i >= 0; i--) {
                DynamicAnimation other = (SpringAnimation) list.get(i);
                if (other != null) {
                    if (other != animation && other.isRunning()) {
                        return false;
                    }
                    if (other == animation) {
                        return true;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Converts an oscillation period to stiffness as (2π/period)², the undamped spring relation ω²
     * = k/m with unit mass. A period of 0.315 gives about 397.9; a period of zero or less is
     * replaced by 200, which gives about 0.000987.
     */
    public static float stiffnessFromPeriod(float period) {
        float div = period <= 0.0f ? 200.0f : period;
        return (float) Math.pow(3.141592653589793d / ((double) div) * 2.0d, 2.0d);
    }

    /**
     * Tells both listener lists about a cancel, passing null as the Animator; no spring is stopped
     * here, which is what stopAnimations does.
     */
    public final void notifyCancel() {
        Iterator it = this.endListeners.iterator();
        while (it.hasNext()) {
            ((Animator.AnimatorListener) it.next()).onAnimationCancel(null);
        }
        Iterator it2 = this.springListeners.iterator();
        while (it2.hasNext()) {
            ((SpringListener) it2.next()).onCancel(this);
        }
    }

    /**
     * Scales the visual duration by 0.9, uses the result as the period for stiffnessFromPeriod and
     * replaces the display-scaled stiffness set by the constructor. Only springs configured later
     * are affected, since startSprings reads these fields; a key other than the seven constants
     * changes nothing.
     */
    public final void setSpring(RectFProperty property, float dampingRatio, float visualDurationMs) {
        float cappedDuration = visualDurationMs * 0.9f;
        if (property == RECT_LEFT_SPRING) {
            this.centerXDamping = dampingRatio;
            this.centerXStiffness = stiffnessFromPeriod(cappedDuration);
            return;
        }
        if (property == RECT_Y_SPRING) {
            this.centerYDamping = dampingRatio;
            this.centerYStiffness = stiffnessFromPeriod(cappedDuration);
            return;
        }
        if (property == RECT_WIDTH) {
            this.widthDamping = dampingRatio;
            this.widthStiffness = stiffnessFromPeriod(cappedDuration);
            return;
        }
        if (property == RECT_HEIGHT) {
            this.heightDamping = dampingRatio;
            this.heightStiffness = stiffnessFromPeriod(cappedDuration);
            return;
        }
        if (property == RECT_RATIO) {
            this.ratioDamping = dampingRatio;
            this.ratioStiffness = stiffnessFromPeriod(cappedDuration);
            return;
        }
        if (property == RADIUS) {
            this.radiusDamping = dampingRatio;
            this.radiusStiffness = stiffnessFromPeriod(cappedDuration);
        } else if (property == ALPHA) {
            this.alphaDamping = dampingRatio;
            this.alphaStiffness = stiffnessFromPeriod(cappedDuration);
        }
    }

    /**
     * Every value gets damping 0.99 and duration 0.35 (period 0.315, stiffness about 397.9),
     * except alpha with 0.3 (period 0.27, stiffness about 541.5).
     */
    public final void setDefaultSprings() {
        setSpring(RECT_LEFT_SPRING, 0.99f, 0.35f);
        setSpring(RECT_Y_SPRING, 0.99f, 0.35f);
        setSpring(RECT_WIDTH, 0.99f, 0.35f);
        setSpring(RECT_HEIGHT, 0.99f, 0.35f);
        setSpring(RADIUS, 0.99f, 0.35f);
        setSpring(RECT_RATIO, 0.99f, 0.35f);
        setSpring(ALPHA, 0.99f, 0.3f);
    }

    public float startRadius = 0.0f;
    public float targetRadius = 0.0f;
    public float startCenterX = 0.0f;
    public float startCenterY = 0.0f;
    public float startHeight = 0.0f;
    public float startRatio = 0.0f;
    public float startRadiusValue = 0.0f;
    public float centerXVelocity = 0.0f;
    public float centerYVelocity = 0.0f;
    public float widthVelocity = 0.0f;
    public float heightVelocity = 0.0f;
    public float ratioVelocity = 0.0f;

    /**
     * Returns true only while running is set and at least one of the springs is still moving.
     */
    public final boolean isRunning() {
        // running stays true after the springs stop, until checkFinished sees all seven done
        // flags, so this can return false while running is still set.
        return this.running && (this.centerXSpring.isRunning() || this.centerYSpring.isRunning() || this.widthSpring.isRunning() || this.heightSpring.isRunning() || this.ratioSpring.isRunning() || this.radiusSpring.isRunning() || this.alphaSpring.isRunning());
    }

    /**
     * Acts only while running. It sets this object's endRequested, which notifyUpdate checks, and
     * for each running spring that can skip (canSkipToEnd needs a positive damping ratio) sets the
     * library's private mEndRequested flag, the one SpringAnimation.skipToEnd sets, so the spring
     * jumps to its final position on its next frame.
     */
    public final void skipToEnd() {
        if (this.running) {
            this.endRequested = true;
            Iterator it = this.springAnimations.iterator();
            while (it.hasNext()) {
                SpringAnimation springAnimation = (SpringAnimation) it.next();
                if (springAnimation.isRunning() && springAnimation.canSkipToEnd()) {
                    try {
                        // The Field is looked up once and cached in the static; if the lookup
                        // throws, the error is logged for each spring and the lookup is tried
                        // again on the next call.
                        if (endRequestedField == null) {
                            Field field = SpringAnimation.class.getDeclaredField("mEndRequested");
                            endRequestedField = field;
                            field.setAccessible(true);
                        }
                        endRequestedField.set(springAnimation, Boolean.TRUE);
                    } catch (Exception e) {
                        FLLog.e("SpringAnimationReflectUtils", "end error", e);
                    }
                }
            }
        }
    }

    /**
     * Running is cleared before the callbacks, so the end is reported once per run and later calls
     * do nothing until the next start; the done flags themselves stay set.
     */
    public final void checkFinished() {
        if (this.running && this.centerXDone && this.centerYDone && this.widthDone && this.heightDone && this.ratioDone && this.radiusDone && this.alphaDone) {
            this.running = false;
            Iterator it = this.endListeners.iterator();
            while (it.hasNext()) {
                ((Animator.AnimatorListener) it.next()).onAnimationEnd(null);
            }
            Iterator it2 = this.springListeners.iterator();
            while (it2.hasNext()) {
                ((SpringListener) it2.next()).onEnd();
            }
        }
    }

    public static void notifyUpdate(RectSpringAnim rectSpringAnim) {
        float progress;
        // Nothing happens unless running, unless an end was requested without mEndWithAnimation,
        // or if a cancel was requested while mHide is set.
        if (rectSpringAnim.running && ((!rectSpringAnim.endRequested || rectSpringAnim.mEndWithAnimation) && (!rectSpringAnim.mHide || !rectSpringAnim.cancelRequested))) {
            // With no calculators this returns before previousRect or currentRect is touched.
            if (rectSpringAnim.updateListeners.isEmpty()) {
                return;
            }
            rectSpringAnim.previousRect.set(rectSpringAnim.currentRect);
            // currentRect is rebuilt around startCenterX and startCenterY with size startWidth by
            // startHeight, fields that startSprings seeds from the start rect.
            rectSpringAnim.currentRect.left = rectSpringAnim.startCenterX - (rectSpringAnim.startWidth / 2.0f);
            rectSpringAnim.currentRect.top = rectSpringAnim.startCenterY - (rectSpringAnim.startHeight / 2.0f);
            RectF rectF = rectSpringAnim.currentRect;
            rectF.right = rectF.left + rectSpringAnim.startWidth;
            rectSpringAnim.currentRect.bottom = rectSpringAnim.currentRect.top + rectSpringAnim.startHeight;
            Iterator it = rectSpringAnim.updateListeners.iterator();
            while (it.hasNext()) {
                RectFCalculator rectFCalculator = (RectFCalculator) it.next();
                // Each calculator gets its own copy of the rect, so one calculator changing it
                // cannot affect the next one or currentRect.
                RectF interpolateRect = new RectF(rectSpringAnim.currentRect);
                // Width progress: start width 100 and target 300 with a current width of 200 give
                // (200-100)/(300-100) = 0.5, and equal start and target widths give 1. The value
                // is not clamped, so a spring overshoot gives more than 1.
                if (rectSpringAnim.interpolationMode == 1001) {
                    float targetSize = rectSpringAnim.targetRect.width() - rectSpringAnim.startRect.width();
                    progress = 1.0f;
                    if (targetSize != 0.0f) {
                        progress = (rectSpringAnim.startWidth - rectSpringAnim.startRect.width()) / (rectSpringAnim.targetRect.width() - rectSpringAnim.startRect.width());
                    }
                } else if (rectSpringAnim.areaDiff > 0.0f) {
                    progress = 1.0f - (Math.abs((rectSpringAnim.currentRect.height() * rectSpringAnim.currentRect.width()) - rectSpringAnim.targetArea) / rectSpringAnim.areaDiff);
                } else {
                    progress = 1.0f;
                }
                // startAlpha and the shared tempValues go along with the progress.
                rectFCalculator.calculate(progress, rectSpringAnim.startAlpha, interpolateRect, rectSpringAnim.tempValues);
            }
        }
    }

    /**
     * Needs handler set by prepare or start, since it is dereferenced at the end. Each call
     * reconfigures all seven springs from startRect and targetRect and registers another end
     * listener on each, because addEndListener adds rather than replaces.
     */
    public final void startSprings() {
        RectSpringAnim rectSpringAnim = this;
        RectF rectF = rectSpringAnim.startRect;
        float startWidthValue = rectF.width();
        float startArea = rectF.height() * startWidthValue;
        RectF targetRect = rectSpringAnim.targetRect;
        float targetWidthValue = targetRect.width();
        // targetArea and areaDiff are fixed here for the whole run and feed the area-based
        // progress in notifyUpdate.
        rectSpringAnim.targetArea = targetRect.height() * targetWidthValue;
        rectSpringAnim.areaDiff = Math.abs(rectSpringAnim.targetArea - startArea);
        rectSpringAnim.startCenterX = rectF.centerX();
        float targetCenterX = targetRect.centerX();
        SpringForce springForce = rectSpringAnim.centerXSpringForce;
        // Each spring follows the same steps: set final position, damping and stiffness on its
        // force, attach the force with start value, start velocity and minimum visible change,
        // then register an end listener tagged with the spring's index 0 to 6.
        springForce.setFinalPosition(targetCenterX).setDampingRatio(rectSpringAnim.centerXDamping).setStiffness(rectSpringAnim.centerXStiffness);
        SpringAnimation centerXAnim = rectSpringAnim.centerXSpring;
        centerXAnim.setSpring(springForce).setStartValue(rectSpringAnim.startCenterX).setStartVelocity(rectSpringAnim.centerXVelocity).setMinimumVisibleChange(rectSpringAnim.centerXMinChange);
        centerXAnim.addEndListener(new RectSpringEndListener(rectSpringAnim, 0));
        rectSpringAnim.startCenterY = rectF.centerY();
        float targetCenterY = targetRect.centerY();
        SpringForce springForce2 = rectSpringAnim.centerYSpringForce;
        springForce2.setFinalPosition(targetCenterY).setDampingRatio(rectSpringAnim.centerYDamping).setStiffness(rectSpringAnim.centerYStiffness);
        SpringAnimation centerYAnim = rectSpringAnim.centerYSpring;
        centerYAnim.setSpring(springForce2).setStartValue(rectSpringAnim.startCenterY).setStartVelocity(rectSpringAnim.centerYVelocity).setMinimumVisibleChange(rectSpringAnim.centerYMinChange);
        centerYAnim.addEndListener(new RectSpringEndListener(rectSpringAnim, 1));
        rectSpringAnim.startWidth = rectF.width();
        float targetWidth = targetRect.width();
        SpringForce springForce3 = rectSpringAnim.widthForce;
        springForce3.setFinalPosition(targetWidth).setDampingRatio(rectSpringAnim.widthDamping).setStiffness(rectSpringAnim.widthStiffness);
        SpringAnimation widthAnim = rectSpringAnim.widthSpring;
        widthAnim.setSpring(springForce3).setStartValue(rectSpringAnim.startWidth).setStartVelocity(rectSpringAnim.widthVelocity).setMinimumVisibleChange(rectSpringAnim.widthMinChange);
        widthAnim.addEndListener(new RectSpringEndListener(rectSpringAnim, 2));
        rectSpringAnim.startHeight = rectF.height();
        float targetHeight = targetRect.height();
        SpringForce springForce4 = rectSpringAnim.heightForce;
        springForce4.setFinalPosition(targetHeight).setDampingRatio(rectSpringAnim.heightDamping).setStiffness(rectSpringAnim.heightStiffness);
        SpringAnimation heightAnim = rectSpringAnim.heightSpring;
        heightAnim.setSpring(springForce4).setStartValue(rectSpringAnim.startHeight).setStartVelocity(rectSpringAnim.heightVelocity).setMinimumVisibleChange(rectSpringAnim.heightMinChange);
        heightAnim.addEndListener(new RectSpringEndListener(rectSpringAnim, 3));
        float f = 0.0f;
        rectSpringAnim.startRatio = 0.0f;
        // Ratio is height over width and 0 for an empty rect, so a start rect 200 wide and 100
        // high gives 0.5.
        if (!rectF.isEmpty()) {
            f = rectF.height() / rectF.width();
        }
        rectSpringAnim.startRatio = f;
        float targetRatio = (targetRect.isEmpty() ? 0.0f : targetRect.height() / targetRect.width());
        SpringForce springForce5 = rectSpringAnim.ratioForce;
        springForce5.setFinalPosition(targetRatio).setDampingRatio(rectSpringAnim.ratioDamping).setStiffness(rectSpringAnim.ratioStiffness);
        SpringAnimation ratioAnim = rectSpringAnim.ratioSpring;
        ratioAnim.setSpring(springForce5).setStartValue(rectSpringAnim.startRatio).setMinimumVisibleChange(rectSpringAnim.ratioMinChange).setStartVelocity(rectSpringAnim.ratioVelocity);
        ratioAnim.addEndListener(new RectSpringEndListener(rectSpringAnim, 4));
        // The radius comes from the first entry of the constructor's value arrays; radius and
        // alpha always start with zero velocity and ignore the velocity fields.
        rectSpringAnim.startRadiusValue = rectSpringAnim.startRadius;
        float targetRadius = rectSpringAnim.targetRadius;
        SpringForce springForce6 = rectSpringAnim.radiusForce;
        springForce6.setFinalPosition(targetRadius).setDampingRatio(rectSpringAnim.radiusDamping).setStiffness(rectSpringAnim.radiusStiffness);
        SpringAnimation radiusAnim = rectSpringAnim.radiusSpring;
        radiusAnim.setSpring(springForce6).setStartValue(rectSpringAnim.startRadiusValue).setMinimumVisibleChange(1.0f).setStartVelocity(0.0f);
        radiusAnim.addEndListener(new RectSpringEndListener(rectSpringAnim, 5));
        rectSpringAnim.startAlpha = rectSpringAnim.initialAlpha;
        float targetAlpha = rectSpringAnim.targetAlpha;
        SpringForce springForce7 = rectSpringAnim.alphaForce;
        springForce7.setFinalPosition(targetAlpha).setDampingRatio(rectSpringAnim.alphaDamping).setStiffness(rectSpringAnim.alphaStiffness);
        SpringAnimation alphaAnim = rectSpringAnim.alphaSpring;
        // Alpha changes count as visible in steps of 0.05.
        alphaAnim.setSpring(springForce7).setStartValue(rectSpringAnim.startAlpha).setMinimumVisibleChange(0.05f).setStartVelocity(0.0f);
        alphaAnim.addEndListener(new RectSpringEndListener(rectSpringAnim, 6));
        // The list is rebuilt in this order so that alpha is last, which isLastRunning relies on.
        rectSpringAnim.springAnimations.clear();
        rectSpringAnim.springAnimations.add(centerXAnim);
        rectSpringAnim.springAnimations.add(centerYAnim);
        rectSpringAnim.springAnimations.add(widthAnim);
        rectSpringAnim.springAnimations.add(heightAnim);
        rectSpringAnim.springAnimations.add(ratioAnim);
        rectSpringAnim.springAnimations.add(radiusAnim);
        rectSpringAnim.springAnimations.add(alphaAnim);
        // running is set and listeners hear of the start before any spring starts, so a start
        // callback sees running true while isRunning can still return false.
        rectSpringAnim.running = true;
        Iterator it = rectSpringAnim.endListeners.iterator();
        while (it.hasNext()) {
            ((Animator.AnimatorListener) it.next()).onAnimationStart(null);
        }
        Iterator it2 = rectSpringAnim.springListeners.iterator();
        while (it2.hasNext()) {
            ((SpringListener) it2.next()).onStart();
        }
        // On the executor's looper thread the springs start right here in list order; from any
        // other thread the start is handed to the executor and this returns before they run.
        if (rectSpringAnim.handler.handler.getLooper().isCurrentThread()) {
            Iterator it3 = rectSpringAnim.springAnimations.iterator();
            while (it3.hasNext()) {
                SpringAnimation springAnimation = (SpringAnimation) it3.next();
                springAnimation.start();
            }
            return;
        }
        rectSpringAnim.handler.execute(new AnimStartRunnable(rectSpringAnim, 0));
    }

    /**
     * Takes the executor the springs will run on, without starting them.
     */
    public final void prepare() {
        // start assigns the same handler itself, so prepare matters only before calling
        // startSprings directly.
        this.handler = TouchInteractionService.handler;
    }

    /** Cancels the springs that still run. */
    public final void stopAnimations() {
        // SpringAnimation.cancel ends a running spring and calls its end listeners with canceled
        // true; springs not running are left alone. The listener lists are not told, which
        // notifyCancel does.
        for (Object spring : this.springAnimations) {
            ((SpringAnimation) spring).cancel();
        }
    }

    public final void start() {
        // Taking the handler and starting happen in one step here; a second call adds duplicate
        // end listeners to each spring.
        this.handler = TouchInteractionService.handler;
        startSprings();
    }
}
