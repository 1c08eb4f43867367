/*
 * Drives a rectangle toward a target with six springs (centre X, centre Y, width, height-to-width
 * ratio, radius and alpha), each held as an AnimationState in one SpringAnimator, and hands the
 * resulting rect to registered gesture targets. setEndRect either retargets the running springs
 * or, when idle, sets the fields directly and calls updateTargets. updateTargets rebuilds nextRect
 * from centre, width and ratio, keeps the prior rect in previousRect, and gives a copy to each
 * target's GestureModeController. endDirectly flags the end and fires the cancel callbacks, either
 * inline on the executor's looper thread or posted to it.
 */
package app.valrinor;

import android.animation.Animator;
import android.graphics.RectF;

import androidx.dynamicanimation.animation.SpringForce;

import animation.AnimationState;
import animation.SpringAnimator;
import app.device.HandlerExecutor;
import animation2.DisplayScaleProvider;
import gesture.GestureModeController;
import gesture.GestureModeHolder;
import gesture.GestureModeWrapper;
import gesture.GestureTouchEventTracker;
import app.observer.ScenarioStateRecorder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import logger.FLLog;

public final class RectFSpringAnimator {
    /**
     * This class reads the flag but never writes it. It gates updateTargets, the end request in
     * endDirectly and setEndRect's choice between retargeting and jumping.
     */
    public boolean running;
    /**
     * Once this is true, updateTargets keeps working only while updateWhileEnding is set.
     */
    public boolean endRequested;
    /**
     * This must be assigned before endDirectly is called, because that method dereferences its
     * handler's looper.
     */
    public HandlerExecutor executor;
    /**
     * These fields describe the rect as a centre, a width and a ratio; ratio is height divided by
     * width, as setEndRect derives it.
     */
    public float centerX;
    public float centerY;
    public float width;
    public float ratio;
    public float radius;
    public float scaleFactor;
    public final RectF currentRect = new RectF();
    public final RectF displayRect = new RectF();
    /**
     * setEndRect replaces this reference rather than copying into it, so later changes to the
     * caller's RectF show through here.
     */
    public RectF endRect = new RectF();
    public final RectF referenceRect = new RectF(0.0f, 0.0f, 100.0f, 100.0f);
    /** Start and end of the alpha spring (scaleFactor is its current value). */
    public float startAlpha = 1.0f;
    public float endAlpha = 1.0f;
    /**
     * updateTargets copies nextRect into previousRect before recomputing it, so together they hold
     * the last two rects sent.
     */
    public final RectF previousRect = new RectF();
    public final RectF nextRect = new RectF();
    /**
     * A raw list whose elements updateTargets casts to GestureModeWrapper.
     */
    public final ArrayList viewTargets = new ArrayList();
    /**
     * Copy-on-write lists let cancelListeners iterate over a snapshot even if a callback adds or
     * removes listeners.
     */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList gestureListeners = new CopyOnWriteArrayList();
    public final SpringForce centerXSpring = new SpringForce();
    public final SpringForce centerYSpring = new SpringForce();
    public final SpringForce widthSpring = new SpringForce();
    public final SpringForce ratioSpring = new SpringForce();
    public final SpringForce radiusSpring = new SpringForce();
    public final SpringForce alphaSpring = new SpringForce();
    /**
     * Each state pairs a name with its SpringForce; the constructor adds them to animation in this
     * order.
     */
    public final AnimationState centerXProperty = new AnimationState("centerX", centerXSpring);
    public final AnimationState centerYProperty = new AnimationState("centerY", centerYSpring);
    public final AnimationState widthProperty = new AnimationState("Width", widthSpring);
    public final AnimationState ratioProperty = new AnimationState("Ratio", ratioSpring);
    public final AnimationState radiusProperty = new AnimationState("Radius", radiusSpring);
    public final AnimationState alphaProperty = new AnimationState("Alpha", alphaSpring);
    public final SpringAnimator animation = new SpringAnimator();
    /**
     * Damping ratios below 1 are underdamped: 0.8 allows a visible overshoot, and alpha's 0.99
     * allows almost none.
     */
    public float centerXDamping = 0.8f;
    public float centerYDamping = 0.8f;
    public float widthDamping = 0.8f;
    public float ratioDamping = 0.8f;
    public float radiusDamping = 0.8f;
    public float alphaDamping = 0.99f;
    /**
     * The defaults stay fixed after construction, while the matching stiffness fields below change
     * through setSpringParams.
     */
    public final float defaultCenterXStiffness;
    public final float defaultCenterYStiffness;
    public final float defaultWidthStiffness;
    public final float defaultRatioStiffness;
    public final float defaultRadiusStiffness;
    public final float defaultAlphaStiffness;
    public float centerXStiffness;
    public float centerYStiffness;
    public float widthStiffness;
    public float ratioStiffness;
    public float radiusStiffness;
    public float alphaStiffness;
    public float centerXThreshold;
    public float centerYThreshold;
    public float widthThreshold;
    public float restThreshold;
    public boolean updateWhileEnding;
    /**
     * 1001 selects the width-based branch in updateTargets; any other value takes the area-based
     * branch.
     */
    public int sizeMode;

    public RectFSpringAnimator() {
        this.defaultCenterXStiffness = 200.0f;
        this.defaultCenterYStiffness = 200.0f;
        this.defaultWidthStiffness = 200.0f;
        this.defaultRatioStiffness = 400.0f;
        this.defaultRadiusStiffness = 200.0f;
        this.defaultAlphaStiffness = 400.0f;
        this.centerXStiffness = 200.0f;
        this.centerYStiffness = 200.0f;
        this.widthStiffness = 200.0f;
        this.ratioStiffness = 400.0f;
        this.radiusStiffness = 200.0f;
        this.alphaStiffness = 400.0f;
        this.centerXThreshold = 1.0f;
        this.centerYThreshold = 1.0f;
        this.widthThreshold = 1.0f;
        this.restThreshold = 0.001f;
        this.updateWhileEnding = true;
        this.sizeMode = 1001;
        SpringAnimator springAnimator = this.animation;
        springAnimator.addState(this.centerXProperty);
        springAnimator.addState(this.centerYProperty);
        springAnimator.addState(this.widthProperty);
        springAnimator.addState(this.ratioProperty);
        springAnimator.addState(this.radiusProperty);
        springAnimator.addState(this.alphaProperty);
        UpdateListener updateListener = new UpdateListener(this);
        if (springAnimator.started) {
            throw new UnsupportedOperationException("Error: Update listeners must be added beforethe animation.");
        }
        ArrayList updateListeners = springAnimator.updateListeners;
        // contains relies on equals, which UpdateListener does not override, so this check skips
        // only the very same object.
        if (!updateListeners.contains(updateListener)) {
            updateListeners.add(updateListener);
        }
        EndListener endListener = new EndListener(this);
        ArrayList endListeners = springAnimator.endListeners;
        if (!endListeners.contains(endListener)) {
            endListeners.add(endListener);
        }
    }

    // Spring stiffness (2π / period)²; a non-positive period falls back to 200
    public static float stiffnessFromPeriod(float period) {
        // Example: a period of 0.5 gives (2π/0.5)², about 157.9, and a period of 0 falls back to
        // 200, giving about 0.00099.
        return (float) Math.pow((3.141592653589793d / (period <= 0.0f ? 200.0f : period)) * 2.0d, 2.0d);
    }

    public final void endDirectly() {
        // Each half runs inline on the looper thread. From any other thread it is posted as an
        // AnimationTask, with kind 1 for the end flag and kind 0 for the cancel callbacks.
        if (this.executor.handler.getLooper().isCurrentThread()) {
            if (this.running) {
                // Both this flag and the SpringAnimator's flag are set, so updateTargets and the
                // spring animator each see the request.
                this.endRequested = true;
                FLLog.i("RectFSpringAnim", "endDirectly mRequestEnd end", new Exception());
                this.animation.endRequested = true;
            }
        } else {
            this.executor.execute(new AnimationTask(this, 1));
        }
        // The cancel callbacks run whether or not an end was flagged, so listeners get
        // onAnimationCancel even when nothing was running.
        if (this.executor.handler.getLooper().isCurrentThread()) {
            cancelListeners();
        } else {
            this.executor.execute(new AnimationTask(this, 0));
        }
    }

    public final void cancelListeners() {
        Iterator listenerIterator = this.listeners.iterator();
        while (listenerIterator.hasNext()) {
            ((Animator.AnimatorListener) listenerIterator.next()).onAnimationCancel(null);
        }
        Iterator gestureIterator = this.gestureListeners.iterator();
        while (gestureIterator.hasNext()) {
            ((GestureModeHolder) gestureIterator.next()).getClass();
            ScenarioStateRecorder scenarioStateRecorder = ScenarioStateRecorder.INSTANCE;
            scenarioStateRecorder.recordScenarioState(431L, false);
            FLLog.e("GestureModeApp", "startToDragAnim onAnimationCancel");
        }
    }

    public final boolean isAnimating() {
        // running alone is not enough; the SpringAnimator must also have started.
        return this.running && this.animation.started;
    }

    public final void updateTargets() {
        if (this.running && (!this.endRequested || this.updateWhileEnding)) {
            ArrayList targets = this.viewTargets;
            if (!targets.isEmpty()) {
                RectF previous = this.previousRect;
                RectF next = this.nextRect;
                // previousRect takes the old nextRect before nextRect is overwritten.
                previous.set(next);
                float centerX = this.centerX;
                float centerY = this.centerY;
                float width = this.width;
                float ratio = this.ratio;
                // Example: a centre of (50, 80), width 40 and ratio 1.5 give a height of 60 and a
                // rect with left 30, top 50, right 70 and bottom 110.
                float left = next.left = centerX - width / 2.0f;
                float height = ratio * width;
                float top = next.top = centerY - height / 2.0f;
                next.right = left + width;
                next.bottom = top + height;
                for (GestureModeWrapper wrapper : (ArrayList<GestureModeWrapper>) targets) {
                    // Each target gets its own copy, so a controller that changes its rect cannot
                    // alter nextRect or another target's rect.
                    RectF targetRect = new RectF(next);
                    int sizeMode = this.sizeMode;
                    RectF current = this.currentRect;
                    if (sizeMode == 1001) {
                        RectF end = this.endRect;
                        float currentWidth = this.width;
                        float endWidth = end.width();
                        float startWidth = current.width();
                        float widthChange = Math.abs(endWidth - startWidth);
                        if ((!(currentWidth > startWidth) || !(currentWidth > endWidth))
                                && (!(currentWidth < startWidth) || !(currentWidth < endWidth))
                                && widthChange != 0.0f) {
                            Math.abs(currentWidth - current.width());
                        }
                    } else {
                        RectF end = this.endRect;
                        float endWidth = end.width();
                        float endArea = end.height() * endWidth;
                        float startWidth = current.width();
                        if (Math.abs(endArea - current.height() * startWidth) > 0.0f) {
                            float nextWidth = next.width();
                            Math.abs(next.height() * nextWidth - endArea);
                        }
                    }
                    float scaleFactor = this.scaleFactor;
                    GestureModeController gestureModeController = wrapper.mode;
                    GestureTouchEventTracker gestureTouchEventTracker = gestureModeController.tracker;
                    // The computed rect is stored as the controller's fromRect and then passed to
                    // calculateRotationRect, so both refer to the same RectF object.
                    gestureModeController.calculateRotationRect(gestureModeController.fromRect = gestureModeController.computeRotationRect(gestureTouchEventTracker.scale, scaleFactor, targetRect, gestureTouchEventTracker.matrix));
                }
            }
        }
    }

    public final void setSpringParams(float damping, float period, int i) {
        // The period is scaled by the transition duration ratio first, so the springs follow the
        // system's animation speed.
        float scaledPeriod = period * DisplayScaleProvider.getInstance().durationRatio;
        // i selects the spring: 1 centre X, 2 centre Y, 3 width, 4 ratio, 5 radius and 6 alpha,
        // and any other value changes nothing. Only the stored fields change; the SpringForce
        // objects are not touched here. Example: a durationRatio of 2 with a period of 0.5 gives a
        // scaled period of 1.0 and a stiffness of about 39.5, while a durationRatio of 0 gives a
        // period of 0, which stiffnessFromPeriod replaces with 200.
        switch (i) {
            case 1:
                this.centerXDamping = damping;
                this.centerXStiffness = stiffnessFromPeriod(scaledPeriod);
                return;
            case 2:
                this.centerYDamping = damping;
                this.centerYStiffness = stiffnessFromPeriod(scaledPeriod);
                return;
            case 3:
                this.widthDamping = damping;
                this.widthStiffness = stiffnessFromPeriod(scaledPeriod);
                return;
            case 4:
                this.ratioDamping = damping;
                this.ratioStiffness = stiffnessFromPeriod(scaledPeriod);
                return;
            case 5:
                this.radiusDamping = damping;
                this.radiusStiffness = stiffnessFromPeriod(scaledPeriod);
                return;
            case 6:
                this.alphaDamping = damping;
                this.alphaStiffness = stiffnessFromPeriod(scaledPeriod);
                return;
            default:
                return;
        }
    }

    public final void setEndRect(RectF rectF) {
        this.endRect = rectF;
        float centerX = rectF.centerX();
        float centerY = rectF.centerY();
        float width = rectF.width();
        // The ratio is height over width, and an empty rect yields 0 instead of dividing by a zero
        // width. Example: a rect 200 wide and 100 high gives 0.5.
        float height = !rectF.isEmpty() ? rectF.height() / rectF.width() : 0.0f;
        FLLog.i("RectFSpringAnim", "updateEndRectFDirectly, centerX = " + centerX + ", centerY = " + centerY + ", width = " + width + ", rectF = " + rectF);
        // While running, only four spring targets move; the radius and alpha springs keep their
        // final positions. When idle, the fields are set directly instead.
        if (this.running) {
            this.centerXSpring.setFinalPosition(centerX);
            this.centerYSpring.setFinalPosition(centerY);
            this.widthSpring.setFinalPosition(width);
            this.ratioSpring.setFinalPosition(height);
            return;
        }
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.ratio = height;
        updateTargets();
    }
}
