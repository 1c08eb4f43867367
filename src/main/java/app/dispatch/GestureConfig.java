package app.dispatch;

import java.security.MessageDigest;

import com.airbnb.lottie.value.Keyframe;
import com.bumptech.glide.load.Option;

import keyframes.ValueRange;

/**
 * A fixed range from 0 to 1 that reports itself empty and valid at no point. As a cache-key
 * updater it adds nothing to the key.
 */
public class GestureConfig implements Option.CacheKeyUpdater, ValueRange {
    @Override
    public boolean isValidAt(float t) {
        return false;
    }

    @Override
    public Keyframe getResourceInfo() {
        throw new IllegalStateException("not implemented");
    }

    @Override
    public boolean isSeekable(float t) {
        throw new IllegalStateException("not implemented");
    }
    @Override
    public void update(byte[] key, Object value, MessageDigest digest) {
    }

    @Override
    public float getMinimum() {
        return 0;
    }

    @Override
    public float getMaximum() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
