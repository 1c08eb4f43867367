/*
 * Turns a drag along one axis into an int value bounded by getMinValue and getMaxValue, and on
 * release animates that value to a bound or to 0. The value is the pointer offset from where the
 * drag began plus baseOffset, eased by a cubic resistance curve when overscroll is enabled.
 * applyValue receives each new value. On release, canComplete and the velocity pick the target,
 * which is set through setTarget and animated as a Folme "progress" value. state2 starts at 1,
 * becomes 0 when a drag begins, and takes the state passed to finishAnimation afterwards. Starting
 * a drag while an animation runs cancels it and resumes from the last committed value.
 */
package app.gesture;

import app.seekbar.AnimationCallbackListener;

import app.dalvanix.MainPanelGesture;

import android.content.Context;
import android.view.MotionEvent;

import logger.FLLog;

import miuix.animation.Folme;
import miuix.animation.IAnimTarget;
import miuix.animation.IStateStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.listener.TransitionListener;

import app.device.TouchCoords;

public abstract class FlingableGesture extends TouchGesture {
    public int committedValue;
    public final AnimConfig config;
    public boolean hasPendingStart;
    public final IAnimTarget target;
    public final IStateStyle stateAni;
    public boolean aborted; // whether the gesture's interruption caused by the value animations
    public int state2 = 1; // not actually the TouchGesture's state
    public int minValue;
    public int maxValue;
    public int baseOffset;

    /**
     * The slope of p - p² + p³/3 is (1-p)², so movement starts 1:1 and flattens to nothing at p =
     * 1, topping out at size/3. For example, with a size of 300 and a distance of 150, p is 0.5
     * and the result is 87.5. Any distance at or past 300 gives 100.
     */
    public static float cubicEase(float distance, float size) {
        float sign = distance >= 0 ? 1 : -1;
        float offset = Math.abs(distance);
        float p = Math.min(offset / size, 1);
        return (p * p * p / 3 - p * p + p) * sign * size; // p - p ^ 2 + p ^ 3 / 3
    }

    /**
     * Determines whether the value should be applied when a gesture completes.
     */
    public abstract boolean canComplete(float xV, float yV, int offset);

    public abstract void applyValue(int value);

    public abstract void setTarget(int value);

    public abstract int getMinValue();

    public abstract int getMaxValue();

    public abstract void onGestureFinished();

    public abstract void onGestureReset();

    /**
     * Whether positive values are applied without resistance
     */
    public boolean isPositiveOverscrollAllowed() {
        return false;
    }

    /**
     * Whether negative values are applied without resistance
     */
    public boolean isNegativeOverscrollAllowed() {
        return false;
    }

    /**
     * Represents the resistance factor used during overscrolled effect.
     */
    public float getResistance() {
        return 1.0f;
    }

    /**
     * Whether to enable resistance and overscrolled during this gesture.
     */
    public boolean isOverscrollEnabled() {
        return this instanceof MainPanelGesture;
    }

    public final boolean isActive() {
        return state2 != 0;
    }

    public final int computeValue(MotionEvent event) {
        float[] c = TouchCoords.getRawCoords(event);
        // downX and downY are set when the drag begins, and baseOffset carries the value held by
        // an interrupted animation.
        int offset = (int) ((getOrientation() == 1 ? c[0] - downX : c[1] - downY)) + baseOffset;
        int excessive = 0;
        // When overscroll is enabled but not allowed in a direction, the whole offset goes through
        // the curve, not just the part past a bound.
        if (isOverscrollEnabled()) {
            if (offset < 0) {
                if (isNegativeOverscrollAllowed()) {
                    excessive = offset;
                } else {
                    float negativeSize = getResistance() * Math.abs(minValue);
                    excessive = (int) cubicEase(offset, negativeSize);
                }
            } else if (offset > 0) {
                if (isPositiveOverscrollAllowed()) {
                    excessive = offset;
                } else {
                    float positiveSize = getResistance() * Math.abs(maxValue);
                    excessive = (int) cubicEase(offset, positiveSize);
                }
            }
        } else {
            excessive = offset;
        }
        // The result always stays within the range read when the drag began.
        return Math.min(Math.max(excessive, minValue), maxValue);
    }

    /**
     * A move from state 1 to 2 settles the drag with zero velocity, using the last recorded event.
     */
    @Override
    public void onStateChanged(int prevState, int currentState) {
        if (prevState == 1 && currentState == 2 && lastEvent != null) {
            onGesturePerformed(lastEvent, 0, 0);
        }
    }

    public final void finishAnimation(int currentState) {
        FLLog.w("FlingableGesture", "onAnimationFinished " + currentState + ", " + "mAbort " + aborted);
        // While aborted is set, baseOffset and committedValue are kept for the resumed drag.
        if (aborted) {
            return;
        }
        baseOffset = 0;
        committedValue = 0;
        onGestureFinished();
        state2 = currentState;
    }

    /**
     * A drag starts when state2 is 3, when a start is pending, or when the pointer passes the slop
     * along the axis.
     */
    @Override
    public boolean shouldBeginGesture(MotionEvent event) {
        boolean intercepted = state2 == 3;
        if (!intercepted) {
            float[] c = TouchCoords.getRawCoords(event);
            float distance = getOrientation() == 1 ? c[0] - downRawX : c[1] - downRawY;
            intercepted = !hasPendingStart ? (Math.abs(distance) > getTouchSlop()) : true;
        }
        if (!intercepted) {
            return false;
        }
        // The interrupting path returns before state2 and the range are refreshed, so the previous
        // range stays in use.
        if (target != null) {
            boolean running = target.isAnimRunning();
            if (running) {
                FLLog.w("FlingableGesture", "Abort current gesture");
                target.cancelRunningAnim();
                aborted = true;
                baseOffset = committedValue;
                return true;
            }
        }
        state2 = 0;
        minValue = getMinValue();
        maxValue = getMaxValue();
        return true;
    }

    /**
     * Cancels any running animation and frees the Folme value keyed by the same name the
     * constructor used.
     */
    public final void release() {
        IAnimTarget targetRef = target;
        if (targetRef != null) {
            if (targetRef.isAnimRunning()) {
                targetRef.cancelRunningAnim();
            }
        }
        Folme.clean(getClass().getName() + hashCode());
    }

    @Override
    public final void onGestureMove(MotionEvent event) {
        final int offset = computeValue(event);
        // Completes at once only for ACTION_MOVE (2) when the value matches the last move and is
        // pinned at a bound in a direction that allows overscroll. For example, with a max of 1080
        // and positive overscroll allowed, two moves in a row at 1080 complete.
        boolean completed = event.getActionMasked() == 2
                && offset == committedValue
                && (offset > 0 && isPositiveOverscrollAllowed() ?
                    offset == maxValue : (offset < 0 && isNegativeOverscrollAllowed() ? offset == minValue : false)
                );
        committedValue = offset;
        applyValue(offset);
        if (completed) {
            // Cleared first, otherwise finishAnimation would return early.
            aborted = false; // Complete immediately when it happen.
            setTarget(offset);
            finishAnimation(3);
            // The down point is re-anchored at the current position, so the drag restarts from
            // here with state 0.
            float[] c = TouchCoords.getRawCoords(event);
            downRawX = c[0];
            downRawY = c[1];
            isDown = true;
            setState(0);
            shouldHandle(event);
        }
    }

    @Override
    public abstract boolean shouldHandle(MotionEvent event);

    /**
     * For example, with an offset of 400, a range of 0 to 1080 and canComplete true, the target is
     * 1080. After an interruption, a velocity against the offset's sign sends the target to 0. An
     * interrupted release with zero velocity falls through to the normal rule.
     */
    @Override
    public void onGesturePerformed(MotionEvent event, float xV, float yV) {
        final int offset = computeValue(event);
        int orientation = getOrientation();
        final boolean shouldFling = canComplete(xV, yV, offset);
        int target = 0;
        float realVelocity = orientation == 1 ? xV : yV;
        boolean sameDirection = Math.signum(offset) == Math.signum(realVelocity);
        if (shouldFling && aborted && realVelocity != 0) {
            if (sameDirection) {
                target = offset > 0 ? maxValue : minValue;
            } else {
                target = 0;
            }
        } else if (shouldFling && offset != 0) {
            target = offset > 0 ? maxValue : minValue;
        }
        FLLog.w("FlingableGesture", "onGesturePreformed: currentValue=" + offset + ", targetValue=" + target + ", " + "xv=" + xV + ", " + "yv=" + yV + aborted);
        setTarget(target);
        aborted = false;
        // No animation would run, so the value is applied and the gesture finished directly with
        // state 2.
        if (offset == target) {
            committedValue = target;
            applyValue(target);
            finishAnimation(2); // Update state even no use animations
            return;
        }
        // The animated value jumps to the current offset first so the animation starts where the
        // finger left it.
        stateAni.setTo(new Object[]{"progress", offset});
        stateAni.to("progress", target, config);
    }

    public FlingableGesture(Context context) {
        super(context);
        Object[] objArr = new Object[1];
        TransitionListener[] listeners = new TransitionListener[1];
        // The class name plus hashCode keys the Folme value, matching the key release() cleans.
        objArr[0] = getClass().getName() + hashCode();
        this.stateAni = Folme.useValue(objArr);
        this.target = this.stateAni.getTarget();
        this.config = new AnimConfig();
        listeners[0] = new AnimationCallbackListener(this, 7);
        this.config.addListeners(listeners);
    }
}
