/*
 * Wraps a DynamicAnimation so that it runs as an offset from an integer origin. The constructor
 * leaves the animator unbounded at value 0 with the given velocity. The bound setters turn
 * absolute integer bounds into limits relative to origin. start() registers this object's listener
 * holder and starts the animator on the handler's looper thread. Set the bounds before start(),
 * because start() rejects a value outside them; the upper limit is never below 0 and the lower
 * limit never above 0, so the initial value 0 always passes.
 */
package overscroll;

import animation2.AnimationHandler;
import animation2.AnimationManager;
import animation2.DisplayScaleProvider;
import animation2.DynamicAnimation;

import android.util.AndroidRuntimeException;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class EdgeAnimation {
    public final DynamicAnimation animator;
    public final int origin;
    public float initialValue;
    /** The animation's current velocity and position (origin + value), set each frame. */
    public float velocity;
    public int currentValue;

    public int version;
    public final int minLimit;
    public final int maxLimit;
    public final UpdateListenerHolder updateListener = new UpdateListenerHolder(this);

    public float upperBound;
    public float lowerBound;
    public RecyclerView.LayoutManager.LayoutPrefetchRegistry recorder;
    public long startTime;

    public EdgeAnimation(DynamicAnimation animator, int origin, float velocity) {
        this.animator = animator;
        animator.setMinValue(-Float.MAX_VALUE);
        animator.setMaxValue(Float.MAX_VALUE);

        this.origin = origin;
        // Holds the constructor's velocity argument, not a position.
        this.initialValue = velocity;

        // use integer limits to guard against overflow
        int min = Integer.MIN_VALUE;
        int max = Integer.MAX_VALUE;
        // Shifting the limit on origin's side keeps bound - origin inside int range: origin 100
        // gives minLimit Integer.MIN_VALUE + 100, so the smallest allowed bound minus 100 is
        // exactly Integer.MIN_VALUE.
        if (origin > 0) {
            min += origin;
        } else if (origin < 0) {
            max += origin;
        }
        minLimit = min;
        maxLimit = max;

        animator.value = 0F;
        animator.running = true;
        animator.setVelocity(velocity);
    }

    public void setUpperBound(int bound) {
        bound = bound > maxLimit ? maxLimit : bound;
        // The limit is relative to origin and never below 0: origin 100 and bound 40 give max(-60,
        // 0) = 0, so the upper limit sits at the start value.
        float b = Math.max(bound - origin, 0);
        animator.setMaxValue(b);
        upperBound = b;
    }

    public void setLowerBound(int bound) {
        bound = bound < minLimit ? minLimit : bound;
        // This mirrors setUpperBound, so the lower limit never rises above 0.
        float b = Math.min(bound - origin, 0);
        animator.setMinValue(b);
        lowerBound = b;
    }

    public void start() {
        // Listeners can only be attached before the animator starts, so a second start() call
        // throws here.
        if(animator.started) {
            throw new UnsupportedOperationException("Error: Update listeners must be added before" +
                    "the miuix.animation.");
        }
        ArrayList c = animator.updateListeners;
        UpdateListenerHolder u = updateListener;
        if(!c.contains(u)) c.add(u);
        AnimationHandler h = AnimationManager.getInstance().getHandler();
        // Starting is allowed only on the thread of the animation handler's looper.
        if(Thread.currentThread()!=h.looper.getThread()) {
            throw new AndroidRuntimeException("Animations may only be started on the main thread");
        }
        if(!animator.started) {
            animator.started = true;
            // This branch is reached only when running is false; the constructor sets it true and
            // leaves value at 0.
            if(!animator.running) {
                animator.value = animator.helper.durationRatio;
            }
            float v = animator.value;
            if(v> animator.maxValue || v< animator.minValue) {
                throw new IllegalArgumentException("Starting value need to be in between min value" +
                        " and max value");
            }
        }
        // startTime is reset to 0 on each start.
        startTime = 0L;
    }
}
