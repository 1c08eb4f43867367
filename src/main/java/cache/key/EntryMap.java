/*
 * Holds one static ConcurrentHashMap shared across the whole process.
 */
package cache.key;

import java.util.concurrent.ConcurrentHashMap;

public abstract class EntryMap {
    public static final ConcurrentHashMap entries = new ConcurrentHashMap<>();
}
