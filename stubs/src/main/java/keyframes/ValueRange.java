// Stand-in for Lottie's private BaseKeyframeAnimation.KeyframesWrapper (no public way to implement
// it): the keyframes of an animated value, the one current at a progress, the progress range they
// cover, and whether the value changed or a cached value may be used at a progress.
package keyframes;

import com.airbnb.lottie.value.Keyframe;

public interface ValueRange {
    boolean isEmpty();

    boolean isValidAt(float progress);

    Keyframe getResourceInfo();

    float getMinimum();

    float getMaximum();

    boolean isSeekable(float progress);
}
