// Stand-in for the animated-image decoder library's frame decoder (see AnimFrame): the frames of
// one decoding pass, their delays, and the total frame count once the end of the image is reached.
package v3;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public final class FrameDecoder {
    private final List<Bitmap> decoded = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    public boolean finished;
    public int totalFrames;

    public void addFrame(Bitmap bitmap, int delay) {
        decoded.add(bitmap);
        delays.add(delay);
    }

    public int getDecodedCount() {
        return decoded.size();
    }

    public Bitmap getFrame(int i) {
        return decoded.get(i);
    }

    public int getDelay(int i) {
        return delays.get(i);
    }
}
