/*
 * Feeds MotionEvents into a small drag state machine. A down arms it. The first move that
 * shouldBeginGesture accepts records the start point and sets state 1. While in state 1, each
 * event goes to onGestureMove, and an up or cancel computes the velocity and calls
 * onGesturePerformed and then onGestureUp. A copy of the latest event and a velocity tracker
 * persist across events.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import gesture.GestureHandler;

import app.device.TouchCoords;

public abstract class TouchGesture extends GestureHandler {
    public float downX;
    public float downY;
    public final Context context;
    public boolean isDown = false;
    /**
     * A private copy made with MotionEvent.obtain. It is recycled before each replacement.
     */
    public MotionEvent lastEvent;
    public final int touchSlop;
    public final VelocityTracker velocityTracker = VelocityTracker.obtain();

    public abstract boolean shouldBeginGesture(MotionEvent event);
    public abstract int getOrientation();
    public abstract void onGesturePerformed(MotionEvent event, float xV, float yV);
    public void onGestureDown() {}
    public void onGestureMove(MotionEvent event) {}
    public void onGestureUp() {}
    public int getTouchSlop() {
        return this.touchSlop;
    }

    @Override
    public final void onTouch(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
        final int actionMasked = event.getActionMasked();
        // A down clears the tracker so the velocity covers only this touch.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            isDown = true;
            velocityTracker.clear();
            velocityTracker.addMovement(event);
            onGestureDown();
            return;
        }
        velocityTracker.addMovement(event);
        boolean up = actionMasked == MotionEvent.ACTION_UP
                || actionMasked == MotionEvent.ACTION_CANCEL;
        // Clearing isDown means shouldBeginGesture is asked again only after a new down, or after
        // a subclass sets isDown.
        if (isDown && actionMasked == MotionEvent.ACTION_MOVE && shouldBeginGesture(event)) {
            isDown = false;
            float[] c = TouchCoords.getRawCoords(event);
            downX = c[0];
            downY = c[1];
            setState(1);
        }
        // The up or cancel event also reaches onGestureMove before onGesturePerformed runs.
        if (state == 1) {
            onGestureMove(event);
            if (up) {
                // Units of 1000 give pixels per second, and Float.MAX_VALUE leaves the speed
                // uncapped.
                velocityTracker.computeCurrentVelocity(1000, Float.MAX_VALUE);
                float xV = velocityTracker.getXVelocity();
                float yV = velocityTracker.getYVelocity();
                float pow;
                pow = xV != 0 ? (float) Math.copySign(Math.max(0f, Math.abs(xV)), xV) : xV;
                yV = yV != 0 ? (float) Math.copySign(Math.max(0f, Math.abs(yV)), yV) : yV;
                onGesturePerformed(event, pow, yV);
                onGestureUp();
                return;
            }
            return;
        }
        // An up outside state 1 only calls onGestureUp.
        if (up) {
            onGestureUp();
        }
    }

    public TouchGesture(Context context) {
        this.context = context;
        // The system's scaled touch slop, returned by default from getTouchSlop.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
