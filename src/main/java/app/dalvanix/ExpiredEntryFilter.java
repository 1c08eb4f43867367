/*
 * Tests whether a map entry's Long value is strictly below a fixed threshold, e.g. with threshold
 * 1000, a value of 999 passes and 1000 does not.
 */
package app.dalvanix;

import java.util.Map;
import java.util.function.Predicate;

public final class ExpiredEntryFilter implements Predicate {
    public final long threshold;

    public ExpiredEntryFilter(long j) {
        this.threshold = j;
    }

    @Override
    public final boolean test(Object obj) {
        // Entries must hold a non-null Long value; any other value type fails the cast.
        return ((Long) ((Map.Entry) obj).getValue()).longValue() < this.threshold;
    }
}
