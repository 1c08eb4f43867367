/*
 * Tracks a touch gesture and turns its vertical drag into a shrinking, centered app rect.
 * updateTransform derives progress, size and offsets from downY, accumulatedDy, stackDirection and
 * the source stack bounds, and getCurRect builds a rect from those results. computeVelocity stores
 * pointer velocity in pixels per millisecond, and applyMotionToAnim turns one velocity step of
 * change into per-second spring velocities. The controller reads these fields when the gesture is
 * released.
 */
package gesture;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.xiaomi.subscreencenter.SubScreenCenterApp;

import java.util.HashMap;

import logger.FLLog;
import app.device.SubScreenDeviceConfig;
import app.startup.BroadcastManager;
import app.recents.GestureImpl;
import taskstack.TaskStackLayoutStyle;
import taskstack.GestureConfig;
import app.valrinor.RectSpringAnim;

public final class GestureTouchEventTracker {
    /**
     * Static and set to 75 by each constructor call; reads made before any tracker exists see 0.
     */
    public static int SWIPE_DISTANCE;
    public final Context context;
    public final BroadcastManager callbacks;
    public GestureModeController controller;
    public boolean isAnimating;
    public boolean isSwiping;
    /**
     * Refilled by SubScreenDeviceConfig.fillBrightness on each transform update and passed as both
     * matrix arguments to the controller's springs.
     */
    public final float[] matrix = new float[4];
    public final WindowManager windowManager;
    public float accumulatedDx;
    public float accumulatedDy;
    public float velocityScale;
    public float startX;
    public float startY;
    public int touchX;
    public float velocityX;
    public boolean isTracking;
    public int pointerCount;
    public float scale;
    public long startTime;
    public int touchY;
    public final HashMap pointerStates = new HashMap();
    public float downX;
    public float downY;
    public float distanceX;
    /**
     * Used by updateTransform as the damping range in pixels; with 0 the damped distance is 0.
     */
    public int stackDirection;
    /**
     * Pixels per millisecond, as set by computeVelocity.
     */
    public PointF velocity = new PointF(0.0f, 0.0f);
    public final RectF currentRect = new RectF();
    public float offsetLeft;
    public float offsetTop;
    public float progress;
    public float scaledWidth;
    public float aspectRatio;
    public float scaledHeight;
    public VelocityTracker velocityTracker;
    public int sourceStackId;
    public Rect sourceStackBounds;
    /**
     * When non-null, replaces sourceStackBounds in every transform calculation.
     */
    public Rect sourceStackBoundsOverride;

    public GestureTouchEventTracker(Context context, BroadcastManager broadcastManager) {
        this.context = context;
        this.callbacks = broadcastManager;
        this.windowManager = (WindowManager) context.getSystemService("window");
        SWIPE_DISTANCE = 75;
    }

    /**
     * Does nothing when there is no gesture config or while downY is negative.
     */
    public final void updateTransform() {
        GestureImpl choreographerHolder = SubScreenCenterApp.instance.gestureController;
        TaskStackLayoutStyle cloudConfig;
        GestureConfig gestureConfig;
        if (choreographerHolder != null && (cloudConfig = (TaskStackLayoutStyle) choreographerHolder.cloudConfig) != null) {
            gestureConfig = cloudConfig.gestureConfig;
        } else {
            gestureConfig = null;
        }
        if (gestureConfig != null) {
            float downY = this.downY;
            if (!(downY < 0.0f)) {
                float dy = this.accumulatedDy - downY;
                float range = this.stackDirection;
                // A quarter of the vertical drag, normalized by the range and capped at 1 (m), is
                // passed through m^3/3 - m^2 + m.
                float abs = Math.abs(dy / 4.0f);
                float damped;
                if (range == 0.0f) {
                    damped = 0.0f;
                } else {
                    int sign = abs >= 0.0f ? 1 : -1;
                    float min = Math.min(Math.abs(abs) / range, 1.0f);
                    float squared = min * min;
                    // cubic ease-out of the normalized drag distance
                    damped = (squared * min / 3.0f - squared + min) * range * sign;
                }
                // Progress is damped/range capped at 0.2: with range 100, a 40 px drag gives m =
                // 0.1 and about 0.090, 80 px gives about 0.163, and 200 px gives about 0.292,
                // capped to 0.2.
                this.progress = (float) (1.0 - Math.max(0.8, 1.0f - damped / range));
                float width = getSourceStackBounds().width();
                // Width shrinks by progress, e.g. 400 wide at progress 0.09 gives 364; height
                // keeps the bounds' aspect ratio, or 1 for empty bounds.
                this.scaledWidth = (1.0f - this.progress) * width;
                float ratio;
                if (getSourceStackBounds().isEmpty()) {
                    ratio = 1.0f;
                } else {
                    ratio = (float) getSourceStackBounds().height() / getSourceStackBounds().width();
                }
                this.aspectRatio = ratio;
                this.scaledHeight = this.scaledWidth * ratio;
                Rect bounds = getSourceStackBounds();
                float height = this.scaledHeight;
                float top;
                // Offsets center the scaled rect inside the bounds; zero-width bounds place it at
                // 0.
                if (bounds != null && bounds.width() != 0) {
                    float boundsTop = bounds.top;
                    top = (bounds.height() - height) / 2.0f + boundsTop;
                } else {
                    top = 0.0f;
                }
                this.offsetTop = top;
                Rect bounds2 = getSourceStackBounds();
                float scaledWidth = this.scaledWidth;
                float left;
                if (bounds2 != null && bounds2.width() != 0) {
                    float boundsLeft = bounds2.left;
                    left = (bounds2.width() - scaledWidth) / 2.0f + boundsLeft;
                } else {
                    left = 0.0f;
                }
                this.offsetLeft = left;
                SubScreenDeviceConfig.fillBrightness(this.matrix);
                // Scale is twice the progress clamped to [0, 1], so at most 0.4 given the 0.2 cap
                // on progress.
                this.scale = Math.min(1.0f, Math.max(0.0f, this.progress * 2.0f)) * 1.0f + 0.0f;
            }
        }
    }

    /**
     * Builds a new rect from the last transform; its height equals scaledHeight because both come
     * from aspectRatio.
     */
    public final RectF getCurRect() {
        float left = this.offsetLeft;
        float top = this.offsetTop;
        float width = this.scaledWidth;
        return new RectF(left, top, left + width, width * this.aspectRatio + top);
    }

    /**
     * Prefers the override; otherwise logs and returns sourceStackBounds, which may be null.
     */
    public final Rect getSourceStackBounds() {
        Rect rect = this.sourceStackBoundsOverride;
        if (rect != null) {
            return rect;
        }
        FLLog.e("GestureTouchEventTracker", "getSourceStackBounds: mSourceStackBounds is null");
        return this.sourceStackBounds;
    }

    /**
     * A left swipe needs more than 25 px of leftward travel from startX, a horizontal speed beyond
     * half the display density in px per ms, and more horizontal than vertical speed; isSwipeRight
     * mirrors it.
     */
    public final boolean isSwipeLeft() {
        return this.touchX - this.startX < -25.0f && this.velocity.x < (-this.context.getResources().getDisplayMetrics().density) / 2.0f && Math.abs(this.velocity.y) < Math.abs(this.velocity.x) * 1.0f;
    }

    public final boolean isSwipeRight() {
        return this.touchX - this.startX > 25.0f && this.velocity.x > this.context.getResources().getDisplayMetrics().density / 2.0f && Math.abs(this.velocity.y) < Math.abs(this.velocity.x) * 1.0f;
    }

    /**
     * Advances the accumulated drag by one velocity step, reruns updateTransform, then diffs
     * center, width and ratio against the saved values; multiplying by 1000 turns per-millisecond
     * change into per-second spring velocity, e.g. a width drop of 0.5 px gives widthVelocity
     * -500.
     */
    public final void applyMotionToAnim(RectSpringAnim rectSpringAnim) {
        PointF pointF = this.velocity;
        float f = pointF.x;
        float f2 = pointF.y;
        this.accumulatedDx += f;
        this.accumulatedDy += f2;
        float f3 = this.offsetLeft;
        float f4 = this.scaledWidth;
        float f5 = this.aspectRatio;
        float f6 = this.offsetTop;
        float f7 = (this.scaledHeight / 2.0f) + f6;
        // state one velocity step ahead, then restore the offsets
        updateTransform();
        this.accumulatedDx -= f;
        this.accumulatedDy -= f2;
        float centerXDelta = (this.scaledWidth / 2.0f + this.offsetLeft) - (f4 / 2.0f + f3);
        float widthDelta = this.scaledWidth - f4;
        float ratioDelta = this.aspectRatio - f5;
        float centerYDelta = (this.scaledHeight / 2.0f + this.offsetTop) - f7;
        // Only rotation 0 gets the computed velocities; any other rotation sets all five to zero.
        int rotation = this.windowManager.getDefaultDisplay().getRotation();
        if (rotation == 0) {
            float f11 = widthDelta * 1000.0f;
            rectSpringAnim.centerXVelocity = centerXDelta * 1000.0f;
            rectSpringAnim.centerYVelocity = centerYDelta * 1000.0f;
            rectSpringAnim.widthVelocity = f11;
            rectSpringAnim.heightVelocity = f11;
            rectSpringAnim.ratioVelocity = ratioDelta * 1000.0f;
            return;
        }
        if (rotation == 0) {
            return;
        }
        rectSpringAnim.centerXVelocity = 0.0f;
        rectSpringAnim.centerYVelocity = 0.0f;
        rectSpringAnim.widthVelocity = 0.0f;
        rectSpringAnim.heightVelocity = 0.0f;
        rectSpringAnim.ratioVelocity = 0.0f;
    }

    public final void computeVelocity(MotionEvent motionEvent) {
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            // Velocity is taken in px per second, capped at the system maximum fling velocity, for
            // the pointer at the action index, then divided by 1000 into px per ms; without a
            // VelocityTracker the previous velocity is kept.
            velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.get(this.context).getScaledMaximumFlingVelocity());
            int pointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
            float xVelocity = this.velocityTracker.getXVelocity(pointerId);
            float yVelocity = this.velocityTracker.getYVelocity(pointerId);
            this.velocity = new PointF(xVelocity / 1000.0f, yVelocity / 1000.0f);
        }
    }
}
