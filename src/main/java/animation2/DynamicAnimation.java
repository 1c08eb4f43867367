/*
 * Base class for frame-driven animations of a single float value. On each frame, advance asks the
 * subclass's stepPhysics to move value and velocity over the elapsed time, clamps the result to
 * [minValue, maxValue] and passes it to the update listeners. When stepPhysics reports completion,
 * endAnimation takes the animation out of the shared AnimationManager and resets its frame state,
 * so a later start begins from a fresh first frame. Listener lists tolerate null entries; these
 * are dropped in a compaction pass after each notification loop.
 */
package animation2;

import android.util.Log;

import overscroll.EdgeAnimation;
import overscroll.OverScrollLog;
import overscroll.UpdateListenerHolder;


import java.util.ArrayList;
import java.util.Locale;

public abstract class DynamicAnimation {
    public final DisplayScaleProvider helper;
    public long lastUpdateTime;
    public boolean running;
    public boolean started;
    public final ArrayList endListeners = new ArrayList<>();
    /**
     * This is -Float.MAX_VALUE, so together with maxValue the range is effectively unbounded until
     * setMinValue or setMaxValue narrows it.
     */
    public float minValue = -3.4028235E38f;
    public float maxValue = Float.MAX_VALUE;
    public final ArrayList updateListeners = new ArrayList<>();
    public float velocity = 0.0f;
    public float value = Float.MAX_VALUE;
    public float durationScale = 1.0f;

    public DynamicAnimation(DisplayScaleProvider displayScaleProvider) {
        this.helper = displayScaleProvider;
    }

    /**
     * j is the frame timestamp in nanoseconds. Returns true only on the frame where stepPhysics
     * reports the animation finished, and endAnimation has already run by then.
     */
    public final boolean advance(long j) {
        long j2;
        AnimationHandler handler = AnimationManager.getInstance().getHandler();
        long j3 = handler.frameIntervalNanos;
        boolean z = AnimationManager.getInstance().getHandler().allowLongFrames;
        long j4 = this.lastUpdateTime;
        // A zero lastUpdateTime marks the first frame after a start or an endAnimation. That frame
        // only records the timestamp and reports the current value, without stepping physics,
        // because there is no previous time to measure from.
        if (j4 == 0) {
            this.lastUpdateTime = j;
            notifyUpdate(this.value);
            return false;
        }
        // The handler's fixed frame interval is preferred when it is non-zero. Otherwise the real
        // gap since the previous frame is used.
        long j5 = j3;
        if (j5 != 0) {
            j2 = j5;
        } else {
            j2 = j - j4;
        }
        // The step is capped at 16,666,666 ns, one 60 Hz frame, unless long frames are allowed and
        // a fixed interval is set; then the cap is one second. Example: a 50 ms real gap with no
        // fixed interval is stepped as 16.67 ms.
        long min = (!z || j5 == 0) ? Math.min(j2, 16666666L) : Math.min(j2, 1000000000L);
        this.lastUpdateTime = j;
        boolean stepPhysics = stepPhysics(min);
        // Clamp after the physics step, e.g. with minValue 0 and maxValue 100 a stepped value of
        // 120 is stored and reported as 100.
        float max = Math.max(Math.min(this.value, this.maxValue), this.minValue);
        this.value = max;
        notifyUpdate(max);
        if (stepPhysics) {
            endAnimation();
        }
        return stepPhysics;
    }

    /**
     * The animation's slot in the manager's list is set to null instead of being removed, and
     * listDirty is raised. This keeps indices stable while the frame loop may still be iterating
     * that list; the loop compacts the nulls afterwards.
     */
    public final void endAnimation() {
        this.started = false;
        AnimationManager a = AnimationManager.getInstance();
        a.delayedStartTimes.remove(this);
        ArrayList arrayList = a.animations;
        int indexOf = arrayList.indexOf(this);
        if (indexOf >= 0) {
            arrayList.set(indexOf, null);
            a.listDirty = true;
        }
        // Zeroing lastUpdateTime makes the next advance treat its frame as a first frame again.
        this.lastUpdateTime = 0L;
        this.running = false;
        int i = 0;
        while (true) {
            ArrayList arrayList2 = this.endListeners;
            if (i < arrayList2.size()) {
                if (arrayList2.get(i) != null) {
                    // no end listener type is supported here, so any registered entry fails the cast
                    arrayList2.get(i).getClass();
                    throw new ClassCastException();
                }
                i++;
            } else {
                // Nulls are removed from the back so each removal does not shift the indices still
                // to be checked.
                for (int size = arrayList2.size() - 1; size >= 0; size--) {
                    if (arrayList2.get(size) == null) {
                        arrayList2.remove(size);
                    }
                }
                return;
            }
        }
    }

    public final void notifyUpdate(float f) {
        this.helper.durationRatio = f;
        int i = 0;
        while (true) {
            ArrayList arrayList = this.updateListeners;
            if (i < arrayList.size()) {
                if (arrayList.get(i) != null) {
                    // Each non-null update listener must be an UpdateListenerHolder, otherwise the
                    // cast throws. The value and velocity pushed to it are this.value and
                    // this.velocity, not the argument f.
                    UpdateListenerHolder updateListenerHolder = (UpdateListenerHolder) arrayList.get(i);
                    float currentValue = this.value;
                    float currentVelocity = this.velocity;
                    EdgeAnimation edgeAnimation = updateListenerHolder.owner;
                    edgeAnimation.velocity = currentVelocity;
                    // The value is truncated toward zero and offset by origin, e.g. origin
                    // 100 and value 12.8 give 112.
                    edgeAnimation.currentValue = edgeAnimation.origin + (int) currentValue;
                    // The argument array is built for every listener, but the string is formatted
                    // and logged only when verbose OverScroll logging is on.
                    Object[] objArr = {getClass().getSimpleName(), Float.valueOf(currentValue), Float.valueOf(currentVelocity), edgeAnimation.lowerBound, edgeAnimation.upperBound};
                    if (OverScrollLog.verboseEnabled) {
                        Log.v("OverScroll", String.format(Locale.US, "%s updating value(%f), velocity(%f), min(%f), max(%f)", objArr));
                    }
                }
                i++;
            } else {
                for (int size = arrayList.size() - 1; size >= 0; size--) {
                    if (arrayList.get(size) == null) {
                        arrayList.remove(size);
                    }
                }
                return;
            }
        }
    }

    public void setMaxValue(float f) {
        this.maxValue = f;
    }

    public void setMinValue(float f) {
        this.minValue = f;
    }

    public void setVelocity(float f) {
        this.velocity = f;
    }

    /**
     * Subclasses advance value and velocity by j nanoseconds and return true when the animation
     * should end. advance clamps the value afterwards.
     */
    public abstract boolean stepPhysics(long j);
}
