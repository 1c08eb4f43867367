package animation;

import android.view.Choreographer;

import animation2.FrameCallback;

/**
 * The frame source of a thread's AnimationHandler: the thread's Choreographer and the frame
 * callback (kind 1) that steps the handler's spring animators.
 */
public final class FrameProvider {
    public final AnimationHandler owner;
    public final Choreographer choreographer = Choreographer.getInstance();
    public final FrameCallback frameCallback;

    public FrameProvider(AnimationHandler owner) {
        this.owner = owner;
        this.frameCallback = new FrameCallback(this, 1);
    }
}
