// Stand-in for the animated-image decoder library's decoding job (see AnimFrame): the frames taken
// so far, the total count once known (0 before), and a listener told when new frames arrived.
package v3;

import java.util.ArrayList;

public final class FrameDecodeTask {
    public final FrameState state = new FrameState();
    public final ArrayList<AnimFrame> frames = new ArrayList<>();
    public int frameCount;
    public Runnable listener;

    public void onFramesDecoded() {
        if (listener != null) {
            listener.run();
        }
    }
}
