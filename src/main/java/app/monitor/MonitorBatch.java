package app.monitor;

import java.util.ArrayList;

/**
 * A batch of ad monitor records read from the local store.
 */

public final class MonitorBatch {
    /**
     * The uploader treats a null or empty list as the end of its pass.
     */
    public ArrayList records;
    public boolean hasMore;
}
