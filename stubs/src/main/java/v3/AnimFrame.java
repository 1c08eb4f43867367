// Stand-in for the animated-image decoder library whose frame-decoding handler R8 merged into
// app.startup.TaskHandler (its default kind); the tree carries no other part of it. One decoded
// frame: bitmap, display time in ms and frame index.
package v3;

import android.graphics.Bitmap;

public final class AnimFrame {
    public final Bitmap bitmap;
    public final int delay;
    public final int index;

    public AnimFrame(Bitmap bitmap, int delay, int index) {
        this.bitmap = bitmap;
        this.delay = delay;
        this.index = index;
    }
}
