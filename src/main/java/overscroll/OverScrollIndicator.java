/*
 * Serves two roles, chosen by constructor: over a LinearLayout it inflates an icon and a label and
 * sizes them for density and the expanded state, and with an Interpolator it drives two
 * AxisScrollers, one per axis. The shared Object fields are cast in each method, so updateDensity
 * and setExpanded work only on the first form, and animate, start, update and isFinished work only
 * on the second; a mismatch throws ClassCastException. start() and update() put the scroller form
 * in mode 1, and animate() advances one step per call and returns false once both scrollers are
 * finished.
 */
package overscroll;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.window.DensityUtils;
import time.ClockUtils;
import ui.ViewPostRunnable;

public final class OverScrollIndicator {

    /**
     * With the view constructor these hold the layout, ImageView and TextView; with the other, an
     * Interpolator and two AxisScrollers.
     */
    public final Object interpolator;
    public final Object primary;
    public final Object secondary;

    /**
     * In the AxisScroller form this field also selects the animate mode: 0 interpolates over
     * duration, 1 settles segments, and 2 steps both.
     */
    public int densityDpi;
    public boolean expanded = false;

    /**
     * Inflates the layout into content, takes the two views it looks up as icon and label, records
     * the current density and posts a ViewPostRunnable to the content view.
     */
    public OverScrollIndicator(final LinearLayout content) {
        this.interpolator = content;
        Context context = content.getContext();

        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.inflate(context, 2131558507, content);
        primary = (ImageView)content.findViewById(2131361869);
        secondary = (TextView)content.findViewById(2131361870);
        ((ImageView)primary).setForceDarkAllowed(false);
        // The stored density lets updateDensity skip work until the configuration reports a
        // different value.
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        content.post(new ViewPostRunnable(content));
    }

    /**
     * A null interpolator falls back to SpringInterpolator; expanded is set true here, which lets
     * start() carry over velocity.
     */
    public OverScrollIndicator(Context context, Interpolator interpolator) {
        if (interpolator == null) {
            interpolator = new SpringInterpolator();
        }
        this.interpolator = interpolator;
        this.expanded = true;
        primary = new AxisScroller(context);
        secondary = new AxisScroller(context);
    }

    /**
     * Returns false when both scrollers are finished or when, in mode 2, neither step() advanced;
     * any mode other than 0, 1 and 2 does nothing and returns true.
     */
    public boolean animate() {
        if(isFinished()) return false;
        AxisScroller p = (AxisScroller)primary;
        AxisScroller s = (AxisScroller)secondary;
        int i = densityDpi;
        if(i!=0) {
            if(i!=1) {
                if(i==2) {
                    boolean f = p.step();
                    boolean f1 = s.step();
                    if(!f1 && !f) return false;
                }
            }
            else {
                // Mode 1 settles each scroller that is still running and is neither releasing nor
                // bouncing.
                if(!p.finished && !p.isReleasing() && !p.isBouncing()) p.settle();
                if(!s.finished && !s.isReleasing() && !s.isBouncing()) s.settle();
            }
        }
        else {
            // Mode 0 uses the primary scroller's start time and duration for both axes, so both
            // move on one shared interpolated fraction; once the elapsed time reaches that
            // duration, both settle.
            long l = ClockUtils.now()-p.startTime;
            if(l<p.duration) {
                float f2 = ((Interpolator)interpolator).getInterpolation(l/(float)p.duration);
                double fraction = f2;
                double primaryStart = p.startPosition;
                // The delta is rounded: start 0, final position 100 and fraction 0.42 give 42.
                p.current = primaryStart + Math.round((p.finalPosition-primaryStart)*fraction);
                double secondaryStart = s.startPosition;
                s.current = secondaryStart + Math.round((s.finalPosition-secondaryStart)*fraction);
            }
            else {
                p.settle();
                s.settle();
            }
        }
        return true;
    }

    public void start(int primaryStart, int secondaryStart,
                      int primaryImpulse, int secondaryImpulse,
                      int primaryMin, int primaryMax,
                      int secondaryMin, int secondaryMax,
                      int primaryDuration, int secondaryDuration) {
        // keep the remaining velocity when the new impulse goes the same way
        if(expanded&&!isFinished()) {
            float a1 = (float)((AxisScroller)primary).velocity;
            float b1 = (float)((AxisScroller)secondary).velocity;
            float a2 = (float)primaryImpulse;
            float b2 = (float)secondaryImpulse;
            // Carry-over needs matching signs on both axes: primary velocity 300 with impulse 200
            // gives 500, but a sign change on either axis keeps both impulses as given. A zero
            // matches a zero.
            if(Math.signum(a2)==Math.signum(a1) && Math.signum(b2)==Math.signum(b1)) {
                // The (int) cast truncates the summed float.
                primaryImpulse = (int)(a2 + a1);
                secondaryImpulse = (int)(b2 + b1);
            }
        }
        // Switches to mode 1 before restarting both scrollers.
        densityDpi = 1;
        ((AxisScroller)primary).start(primaryStart, primaryImpulse, primaryMin,primaryMax,
            primaryDuration);
        ((AxisScroller)secondary).start(secondaryStart, secondaryImpulse, secondaryMin,secondaryMax,
            secondaryDuration);
    }

    public boolean isFinished() {
        return ((AxisScroller)primary).finished && ((AxisScroller)secondary).finished;
    }

    public void updateDensity(Configuration configuration) {
        int i = configuration.densityDpi;
        // Only a changed density triggers work: the icon is resized to a 28 dp square, and
        // setExpanded reapplies the label size.
        if(i!=densityDpi) {
            densityDpi = i;
            i = DensityUtils.dpToPx(((ImageView)primary).getContext(), 28F);
            ((ImageView)primary).setLayoutParams(new LinearLayout.LayoutParams(i, i));
            setExpanded(expanded);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        TextView textView = (TextView)secondary;
        if(expanded) {
            // Text size unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the label is 16 dp when expanded
            // and 11 dp when collapsed.
            textView.setTextSize(1, 16F);
            return;
        }
        textView.setTextSize(1, 11F);
    }

    public boolean update(int primaryPosition, int secondaryPosition, int primaryMin, int primaryMax,
                          int secondaryMin, int secondaryMax) {
        densityDpi = 1;
        // Both updates run before their results are combined, so neither axis is skipped when the
        // other one changes.
        boolean primaryChanged = ((AxisScroller)primary).update(primaryPosition, primaryMin, primaryMax);
        boolean secondaryChanged = ((AxisScroller)secondary).update(secondaryPosition, secondaryMin,
            secondaryMax);
        return primaryChanged || secondaryChanged;
    }
}
