// Stand-in for the analytics SDK's upload interval table (ms per priority, from the server-side
// config). This host fetches no config: the list stays empty until set, and readers fall back.
package app.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UploadIntervalConfig {
    private static final List intervals = new CopyOnWriteArrayList();

    public static List getIntervals() {
        return intervals;
    }

    /** Reads the table again from the server-side config; with none on this host it is empty. */
    public static void reload() {
        intervals.clear();
    }
}
