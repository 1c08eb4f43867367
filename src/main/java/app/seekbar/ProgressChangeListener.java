/*
 * Intercepts the progress, start and stop callbacks of the wrapped miuix seek bar and forwards
 * each one to the listener held in seekBar.y. Before forwarding a progress change, it snaps user
 * drags inside the (d, e) fraction window to the midpoint and clamps progress between sb.b(sb.h)
 * and sb.b(sb.i). It then drives the bar's Folme values, either jumping them with setTo or
 * springing them with to, and plays haptic feedback. ValueUpdateListener and ProgressSyncListener
 * report spring frames back into sb.b0, and sb.r holds the target progress they reconcile against.
 */
package app.seekbar;

import android.widget.SeekBar;

import miuix.animation.FolmeEase;
import miuix.animation.base.AnimConfig;
import miuix.view.HapticCompat;

public final class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {

    public final miuix.androidbasewidget.widget.SeekBar seekBar;
    /**
     * Created on the first boundary haptic that needs it and reused on later calls.
     */
    public app.haptic.HapticHelper haptics;

    public ProgressChangeListener(miuix.androidbasewidget.widget.SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void onProgressChanged(final SeekBar bar, int progress,
                                        boolean fromUser) {
        miuix.androidbasewidget.widget.SeekBar sb = seekBar;
        // This first pass runs only on user drags while sb.b is false and sb.f is true, and it
        // retargets the j0 value held in sb.x; for example, getMax() 101 and a(sb) 0 give max 101,
        // middle Math.round(50.5) = 51, and progress 48 gives snapPos of about 0.475.
        if (!sb.b && sb.f && fromUser) {
            int max = sb.getMax() - miuix.androidbasewidget.widget.SeekBar.a(sb);
            int middle = Math.round(max * 0.5F);
            // A max of zero or less would make the fraction non-finite, so snapPos falls back to
            // 0.
            float snapPos = max > 0
                    ? (progress - miuix.androidbasewidget.widget.SeekBar.a(sb)) / (float) max
                    : 0;

            // A position strictly inside (d, e) snaps to the absolute midpoint, middle plus a(sb),
            // like mid further down.
            if (snapPos > sb.d && snapPos < sb.e) {
                sb.r = middle + miuix.androidbasewidget.widget.SeekBar.a(sb);
            } else {
                sb.r = progress;
                // Outside the window the j0 value jumps straight to the raw progress, so the
                // spring below starts only if getProgress() still differs.
                sb.x.folmeImpl.setTo(miuix.androidbasewidget.widget.SeekBar.j0, sb.r);
            }

            // The spring starts only when the bar's progress is not already the target, so no
            // animation runs toward a value the bar already holds.
            if (sb.getProgress() != sb.r) {
                sb.x.folmeImpl.to(miuix.androidbasewidget.widget.SeekBar.j0, sb.r,
                        new AnimConfig()
                                .setEase(FolmeEase.spring(0.9F, 0.15F))
                                .addListeners(new AnimationCallbackListener(this, 0)));
            }
        }

        // Clamping runs after the first snap pass; for example, minPos 10, maxPos 90 and progress
        // 95 set the bar to 90 and continue with 90.
        int minPos = sb.b(sb.h);
        int maxPos = sb.b(sb.i);
        if (progress < minPos) {
            progress = minPos;
            sb.setProgress(minPos);
        } else if (progress > maxPos) {
            progress = maxPos;
            sb.setProgress(maxPos);
        }

        // The first pass needs sb.b to be false, so at most one of the two blocks writes sb.r per
        // call; here user drags animate the i0 value in sb.w, while programmatic changes only
        // store the progress in sb.b0.
        if (sb.b) {
            if (fromUser) {
                if (sb.f) {
                    int max = sb.getMax() - miuix.androidbasewidget.widget.SeekBar.a(sb);
                    int middle = Math.round(max * 0.5F);
                    int mid = middle + miuix.androidbasewidget.widget.SeekBar.a(sb);
                    float snapPos = max > 0
                            ? (progress - miuix.androidbasewidget.widget.SeekBar.a(sb)) / (float) max
                            : 0;

                    // Same midpoint snap as the first pass, recomputed from the clamped progress.
                    if (snapPos > sb.d && snapPos < sb.e) {
                        progress = mid;
                    }
                }

                // While sb.c0 is set, the update either springs with the stiffer 0.96/0.35 ease
                // or, if sb.e0 is false, jumps; sb.c0 is cleared below, so later drags take the
                // other branch.
                if (sb.c0) {
                    sb.r = progress;

                    if (sb.e0) {
                        sb.w.folmeImpl.to(miuix.androidbasewidget.widget.SeekBar.i0, progress,
                                new AnimConfig()
                                        .setEase(FolmeEase.spring(0.96F, 0.35F))
                                        .addListeners(new ValueUpdateListener(this)));
                    } else {
                        sb.b0 = progress;
                        sb.w.folmeImpl.setTo(miuix.androidbasewidget.widget.SeekBar.i0, sb.b0);
                    }
                } else {
                    sb.r = progress;

                    // With both sb.d0 and sb.f false the value jumps; otherwise it springs, and
                    // ProgressSyncListener clamps sb.b0 on each frame and pushes sb.r into the
                    // progress on completion.
                    if (!sb.d0 && !sb.f) {
                        sb.b0 = progress;
                        sb.w.folmeImpl.setTo(miuix.androidbasewidget.widget.SeekBar.i0, sb.b0);
                    } else {
                        sb.w.folmeImpl.to(miuix.androidbasewidget.widget.SeekBar.i0,
                                progress, new AnimConfig()
                                        .setEase(FolmeEase.spring(0.9F, 0.15F))
                                        .addListeners(new ProgressSyncListener(this)));
                    }
                }

                sb.c0 = false;
            } else {
                sb.b0 = progress;
            }
        }

        // A limit is hit when the progress, after clamping and snapping, equals either bound.
        final boolean atLimit = progress == minPos || progress == maxPos;
        // sb.g holds the atLimit value stored at the end of the previous call, so a drag that
        // stays away from the limits gives a d_2.B tick when HapticCompat.a equals "2.0", while
        // staying at a limit or leaving one gives nothing; only entering a limit reaches the
        // boundary branches.
        if (fromUser) {
            //update haptic
            if (!atLimit || sb.g) {
                if (!sb.g && HapticCompat.a.equals("2.0")) {
                    HapticCompat.performHapticFeedback(bar, miuix.view.d_2.B);
                }
            } else if (HapticCompat.a.equals("2.0")) {
                // On entering a limit with "2.0", the helper plays effect 203 at the maximum and
                // 202 at the minimum; otherwise d_2.k is used for both.
                if (progress == maxPos) {
                    if (haptics == null) {
                        haptics = new app.haptic.HapticHelper(sb.getContext());
                    }
                    haptics.perform(203);
                } else {
                    if (haptics == null) {
                        haptics = new app.haptic.HapticHelper(sb.getContext());
                    }
                    haptics.perform(202);
                }
            } else {
                HapticCompat.performHapticFeedback(bar, miuix.view.d_2.k);
            }
        }
        // Stored on every call, including non-user ones, so a programmatic move to a limit
        // suppresses the boundary feedback of the next drag that stays there.
        sb.g = atLimit;

        // The outer listener receives the adjusted progress, not the raw value the platform passed
        // in.
        final SeekBar.OnSeekBarChangeListener listener = sb.y;
        if (listener != null) {
            listener.onProgressChanged(bar, progress, fromUser);
        }

    }

    /**
     * Start and stop events are only forwarded and touch no animation state.
     */
    @Override
    public final void onStartTrackingTouch(final SeekBar bar) {
        final SeekBar.OnSeekBarChangeListener listener = seekBar.y;
        if (listener != null) {
            listener.onStartTrackingTouch(bar);
        }

    }

    @Override
    public final void onStopTrackingTouch(final SeekBar bar) {
        final SeekBar.OnSeekBarChangeListener listener = seekBar.y;
        if (listener != null) {
            listener.onStopTrackingTouch(bar);
        }

    }
}
