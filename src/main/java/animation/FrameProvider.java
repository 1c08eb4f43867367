package animation;

import android.view.Choreographer;

/**
 * The frame source of a thread's AnimationHandler: the thread's Choreographer and the callback
 * that hands each frame to the dispatcher.
 */
public final class FrameProvider {
    public final Choreographer choreographer = Choreographer.getInstance();
    public final Choreographer.FrameCallback callback;

    public FrameProvider(FrameDispatcher dispatcher) {
        this.callback = dispatcher::doFrame;
    }
}
