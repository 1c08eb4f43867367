package overscroll;

import android.content.Context;

import time.ClockUtils;

/**
 * One axis of a scroll: where it started, where it ends, where it is now and whether it has
 * arrived. A fling (start) slows evenly from its impulse to rest over the given duration and stays
 * within min..max; a position outside min..max springs back to the nearer bound (update). A fling
 * that stops by itself sets finalPosition to startPosition plus the distance flung and clears
 * finished.
 */
public final class AxisScroller {
    private static final int SPRING_BACK_DURATION = 250;

    public int startPosition;
    public int finalPosition;
    public double current;
    /** Pixels per second. */
    public double velocity;
    public long startTime;
    public int duration;
    public boolean finished = true;
    private double startVelocity;
    private boolean springingBack;
    private int min;
    private int max;

    public AxisScroller(Context context) {
    }

    /** Flings from start with the impulse (pixels per second) over duration milliseconds. */
    public void start(int start, int impulse, int min, int max, int duration) {
        this.min = min;
        this.max = max;
        if (start < min || start > max) {
            springBack(start, start < min ? min : max);
            return;
        }
        finished = false;
        springingBack = false;
        startPosition = start;
        current = start;
        velocity = impulse;
        startVelocity = impulse;
        startTime = ClockUtils.now();
        this.duration = Math.max(duration, 0);
        // Slowing evenly to rest covers half of impulse * time.
        long distance = Math.round(impulse * (this.duration / 1000.0) / 2);
        finalPosition = (int) Math.max(min, Math.min(max, start + distance));
    }

    /** Springs back when position lies outside min..max; false when it is already inside. */
    public boolean update(int position, int min, int max) {
        this.min = min;
        this.max = max;
        finished = true;
        startPosition = position;
        finalPosition = position;
        current = position;
        velocity = 0;
        if (position < min) {
            springBack(position, min);
        } else if (position > max) {
            springBack(position, max);
        }
        return !finished;
    }

    /** Moves current to where the clock says; false once the duration has run out. */
    public boolean isReleasing() {
        long elapsed = ClockUtils.now() - startTime;
        if (elapsed >= duration) {
            return false;
        }
        double f = elapsed / (double) duration;
        double eased = springingBack ? (1 - Math.cos(Math.PI * f)) / 2 : 1 - (1 - f) * (1 - f);
        current = startPosition + (finalPosition - startPosition) * eased;
        velocity = springingBack ? 0 : startVelocity * (1 - f);
        return true;
    }

    /** After a run that ended outside min..max, springs back to the bound; false otherwise. */
    public boolean isBouncing() {
        if (springingBack || (finalPosition >= min && finalPosition <= max)) {
            return false;
        }
        springBack(finalPosition, finalPosition < min ? min : max);
        return true;
    }

    /** Jumps to the end and stops. */
    public void settle() {
        current = finalPosition;
        velocity = 0;
        finished = true;
    }

    /** One frame: advances, bounces back or settles; false when there was nothing to move. */
    public boolean step() {
        if (finished) {
            return false;
        }
        if (!isReleasing() && !isBouncing()) {
            settle();
        }
        return true;
    }

    private void springBack(int from, int to) {
        finished = false;
        springingBack = true;
        startPosition = from;
        finalPosition = to;
        current = from;
        velocity = 0;
        startTime = ClockUtils.now();
        duration = SPRING_BACK_DURATION;
    }
}
