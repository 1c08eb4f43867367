package app.dispatch;

import java.security.MessageDigest;

import keyframes.ValueRange;

/**
 * A fixed range from 0 to 1 that reports itself empty and valid at no point.
 */
public class GestureConfig implements cachekey.KeyUpdater, ValueRange {
    @Override
    public boolean isValidAt(float t) {
        return false;
    }

    @Override
    public resource.ResourceInfo getResourceInfo() {
        throw new IllegalStateException("not implemented");
    }

    @Override
    public boolean isSeekable(float t) {
        throw new IllegalStateException("not implemented");
    }
    @Override
    public void updateDiskCacheKey(byte[] key, Object value, MessageDigest digest) {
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
