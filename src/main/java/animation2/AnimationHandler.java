package animation2;

import android.os.Looper;
import android.view.Choreographer;

/**
 * Posts the frames of an AnimationManager: the frame callback (kind 0) steps its animations, and
 * the vsync callback records the display's frame interval, which then replaces the measured time
 * between frames.
 */
public final class AnimationHandler {
    public final AnimationManager manager;
    public final Looper looper = Looper.myLooper();
    public final Choreographer choreographer = Choreographer.getInstance();
    public final FrameCallback frameCallback = new FrameCallback(this, 0);
    public long frameIntervalNanos;
    /** Lets a step cover up to 1 s instead of one 60 Hz frame (with a known frame interval). */
    public boolean allowLongFrames;
    public final Choreographer.VsyncCallback vsyncCallback = data -> {
        Choreographer.FrameTimeline[] timelines = data.getFrameTimelines();
        if (timelines.length > 1) {
            this.frameIntervalNanos = timelines[1].getExpectedPresentationTimeNanos() - timelines[0].getExpectedPresentationTimeNanos();
        }
    };

    public AnimationHandler(AnimationManager manager) {
        this.manager = manager;
    }
}
