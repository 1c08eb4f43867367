package render;

import android.view.Choreographer;

import com.xiaomi.backpinengine.BackPinPinView;

/**
 * Frame callback picked by kind; kind 1 draws the pin renderer's next frame.
 */
public final class ChoreographerCallback implements Choreographer.FrameCallback {
    public final Object target;
    public final int kind;

    public ChoreographerCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        if (this.kind == 1) {
            ((BackPinPinView) this.target).drawFrame();
        }
    }
}
