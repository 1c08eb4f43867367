/*
 * A horizontal swipe gesture, started in the left half of the screen, that drags a target view in
 * from the left edge and calls launchCamera when accepted. The value runs from 0 to the screen
 * width, and the view's translation is value minus width, so 0 keeps it a full width to the left
 * and the maximum puts it at 0. A pull past half the width, or a dominant rightward fling above
 * 1500, triggers completion. It records scenario-state flags 414 and 1032 at the start, target and
 * end of a gesture, and sends handler message 3 once each time the drag crosses the trigger
 * distance.
 */
package app.gesture;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.xiaomi.subscreencenter.R;

import logger.FLLog;

import miuix.animation.Folme;
import miuix.animation.property.ViewProperty;

import app.device.SubScreenDeviceConfig;
import app.device.StateHolder;
import app.device.TouchCoords;
import app.observer.ScenarioStateRecorder;
import app.startup.TaskHandler;

public abstract class CommonLaunchCameraGesture extends FlingableGesture {
    /**
     * Start area: the left half of the screen, inset at top and bottom by the camera-area padding.
     */
    public final RectF region = new RectF();
    public final int screenWidth;
    /**
     * Last target minus screenWidth: 0 after targeting the full width, -screenWidth after
     * targeting 0.
     */
    public int releaseOffset;
    /**
     * Keeps message 3 from repeating while the drag stays past the threshold.
     */
    public boolean hintShown;
    public int translationX;

    public abstract boolean launchCamera();

    public abstract View getTargetView();

    public abstract void onGestureComplete(boolean cancelled);

    public abstract void onGestureStart();

    public abstract void setProgress(float progress);

    /**
     * Never triggers in state 2. For example, with a width of 1080, an offset of 600 (over 540)
     * triggers, as does an x velocity of 1600 when it exceeds the y velocity.
     */
    public final boolean shouldTrigger(float f, float f2, int i) {
        if (this.state != 2) {
            if (Math.abs(i) > (this.screenWidth / 2) || (f > 1500.0f && Math.abs(f) > Math.abs(f2))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onGestureReset() {
        ScenarioStateRecorder.INSTANCE.recordScenarioState(414L, false);
    }

    /**
     * Passes true only when the last applied value equalled screenWidth, which gives a translation
     * of 0.
     */
    @Override
    public final void onGestureFinished() {
        ScenarioStateRecorder.INSTANCE.recordScenarioState(414L, false);
        onGestureComplete(this.translationX == 0);
    }

    /**
     * When state2 is 0 and the last target was the full width, the region check is skipped.
     * Otherwise the raw down point must lie in the region.
     */
    @Override
    public final boolean shouldHandle(MotionEvent motionEvent) {
        String str = "CommonLaunchCameraGesture";
        if (!isActive()) {
            if (this.releaseOffset == 0) {
                FLLog.d(str, "preCheck " + this.releaseOffset);
                return launchCamera();
            }
        }
        if (!this.region.contains(this.downRawX, this.downRawY)) {
            FLLog.w(str, "Not allow start camera gesture, because not in the region, x = " + this.downRawX + ", y = " + this.downRawY);
            return false;
        }
        return launchCamera();
    }

    /**
     * isActive is read before the superclass call, because that call sets state2 to 0 when a drag
     * begins.
     */
    @Override
    public final boolean shouldBeginGesture(MotionEvent motionEvent) {
        boolean isActive = isActive();
        boolean shouldBeginGesture = super.shouldBeginGesture(motionEvent);
        float[] rawCoords = TouchCoords.getRawCoords(motionEvent);
        float f = rawCoords[0] - this.downRawX;
        float f2 = rawCoords[1] - this.downRawY;
        // A leftward or mostly vertical move while state2 is nonzero sets state 2 and refuses the
        // gesture.
        if (f < 0.0f || Math.abs(f2) > Math.abs(f)) {
            if (isActive) {
                setState(2);
                return false;
            }
        }
        if (shouldBeginGesture) {
            if (isActive) {
                onGestureStart();
            }
        }
        return shouldBeginGesture;
    }

    @Override
    public final int getMinValue() {
        return 0;
    }

    /**
     * 1 makes computeValue use the x axis.
     */
    @Override
    public final int getOrientation() {
        return 1;
    }

    @Override
    public final int getMaxValue() {
        return this.screenWidth;
    }

    /**
     * A fixed 100 px slop replaces the system value.
     */
    @Override
    public final int getTouchSlop() {
        return 100;
    }

    @Override
    public final void onGesturePerformed(MotionEvent motionEvent, float f, float f2) {
        ScenarioStateRecorder.INSTANCE.recordScenarioState(1032L, true);
        super.onGesturePerformed(motionEvent, f, f2);
    }

    @Override
    public final boolean canComplete(float f, float f2, int i) {
        if (!shouldTrigger(f, f2, i)) {
            return false;
        }
        // The target view's scale is animated back to 1 before the value animates to its bound.
        Folme.use(getTargetView()).to(new Object[]{ViewProperty.SCALE_X, Float.valueOf(1f), ViewProperty.SCALE_Y, Float.valueOf(1f)});
        return true;
    }

    @Override
    public final void setTarget(int value) {
        ScenarioStateRecorder recorder = ScenarioStateRecorder.INSTANCE;
        recorder.recordScenarioState(1032L, false);
        recorder.recordScenarioState(414L, true);
        this.releaseOffset = value - this.screenWidth;
    }

    /**
     * For example, with a width of 1080 and a value of 270, the progress is 0.25 and the
     * translation is -810. The trigger test uses zero velocity, so here only the distance counts.
     */
    @Override
    public final void applyValue(int animationValue) {
        float absValue = (Math.abs(animationValue) * 1.0f) / ((float) this.screenWidth);
        setProgress(absValue);
        int sw = this.screenWidth;
        this.translationX = animationValue - sw;
        getTargetView().setTranslationX((float) this.translationX);
        if (shouldTrigger(0.0f, 0.0f, animationValue)) {
            if (!this.hintShown) {
                ((TaskHandler) StateHolder.sharedState.handler).sendEmptyMessage(3);
                this.hintShown = true;
            }
        } else {
            this.hintShown = false;
        }
    }

    public CommonLaunchCameraGesture(Context context) {
        super(context);
        // The screen size comes from the shared device-config point, and the initial releaseOffset
        // matches a target of 0.
        Point p = SubScreenDeviceConfig.tmpPoint;
        int sw = p.x;
        releaseOffset = -sw;
        screenWidth = sw;
        Resources res = context.getResources();
        this.region.left = 0.0f;
        this.region.top = (float) res.getDimensionPixelSize(R.dimen.camera_area_vertical_padding);
        this.region.right = ((float) p.x) / 2.0f;
        this.region.bottom = ((float) p.y) - ((float) res.getDimensionPixelSize(R.dimen.camera_area_vertical_padding));
    }
}
