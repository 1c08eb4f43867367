// Host stand-in for libpag's PAGAnimator (org.libpag:libpag 4.3.68), on the test class path only.
// The served class runs its clock in native code that has no host build, and Robolectric 4.18.1
// cannot instrument it (same constructor shape as PAGPlayer). This one runs the clock on the main
// looper: play() reports start, advances the progress each frame over the duration (microseconds),
// reports each repeat, and reports end after the last one; a repeat count of 0 repeats forever. A
// zero duration (no composition, or the served PAGView not shown, which sets it to 0) ends at the
// next frame. Members: those the served PAGView calls, under the names its class file uses
// (a(Context, Listener) creates, a() plays).
package org.libpag;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

class PAGAnimator {
    interface Listener {
        void onAnimationStart(PAGAnimator animator);

        void onAnimationEnd(PAGAnimator animator);

        void onAnimationCancel(PAGAnimator animator);

        void onAnimationRepeat(PAGAnimator animator);

        void onAnimationUpdate(PAGAnimator animator);
    }

    private static final long FRAME_MS = 16;

    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::onFrame;
    private long duration;
    private int repeatCount = 1;
    private double progress;
    private boolean running;
    private int playedCount;
    private long lastFrameTime;

    private PAGAnimator(Listener listener) {
        this.listener = listener;
    }

    public static PAGAnimator a(Context context, Listener listener) {
        return listener == null ? null : new PAGAnimator(listener);
    }

    /** Plays from the current progress (from the start after an end). */
    public void a() {
        if (running) {
            return;
        }
        running = true;
        playedCount = 0;
        if (progress >= 1) {
            progress = 0;
        }
        lastFrameTime = SystemClock.uptimeMillis();
        listener.onAnimationStart(this);
        handler.postDelayed(frame, FRAME_MS);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public double progress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = Math.max(0, Math.min(1, progress));
    }

    /** Reports the current progress once, so the view draws it. */
    public void update() {
        listener.onAnimationUpdate(this);
    }

    private void onFrame() {
        if (!running) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        double next = duration <= 0 ? 1 : progress + (now - lastFrameTime) * 1000.0 / duration;
        lastFrameTime = now;
        if (next < 1) {
            progress = next;
            listener.onAnimationUpdate(this);
            handler.postDelayed(frame, FRAME_MS);
            return;
        }
        playedCount++;
        if (duration > 0 && (repeatCount <= 0 || playedCount < repeatCount)) {
            progress = next - Math.floor(next);
            listener.onAnimationRepeat(this);
            listener.onAnimationUpdate(this);
            handler.postDelayed(frame, FRAME_MS);
            return;
        }
        progress = 1;
        running = false;
        listener.onAnimationUpdate(this);
        listener.onAnimationEnd(this);
    }
}
