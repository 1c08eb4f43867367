/*
 * Shares one LruCache holding at most 20 entries under default sizing.
 */
package graphics.path;

import androidx.collection.LruCache;

public final class PointCache {
    public static final PointCache INSTANCE = new PointCache();
    public final LruCache cache = new LruCache(20);
}
