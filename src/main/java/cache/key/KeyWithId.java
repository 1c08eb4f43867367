/*
 * A Glide Key that pairs another key with an int version, so that keys differing only in version
 * compare, hash and cache separately.
 */
package cache.key;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class KeyWithId implements Key {
    public final Key key;
    public final int version;

    public KeyWithId(int version, Key signature) {
        this.version = version;
        this.key = signature;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        this.key.updateDiskCacheKey(messageDigest);
        // The version is appended as four big-endian bytes after the wrapped key's bytes; for
        // example, version 1 adds 00 00 00 01.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.version).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof KeyWithId) {
            KeyWithId keyWithId = (KeyWithId) o;
            // Both version and wrapped key must match, which stays consistent with hashCode
            // combining the same two values.
            if (this.version == keyWithId.version && this.key.equals(keyWithId.key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(this.key, this.version);
    }
}
