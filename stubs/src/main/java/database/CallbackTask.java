// Stand-in for the analytics SDK's ad-monitor store (its database helper and the count of stored
// rows, the batches the uploader reads and the marking of uploaded or failed rows). This host keeps
// no ad-monitor rows: there is never a batch to upload.
package database;

public final class CallbackTask {
    private static CallbackTask instance;
    public Object helper;

    public static synchronized CallbackTask getInstance() {
        if (instance == null) {
            instance = new CallbackTask();
        }
        return instance;
    }

    public long countRecords() {
        return 0L;
    }

    /** Re-reads the stored rows before the next batch is taken. */
    public void refresh() {
    }

    /** The next batch of rows to upload; null when none is stored. */
    public app.monitor.MonitorBatch nextBatch() {
        return null;
    }

    /** Drops the rows whose pings succeeded. */
    public void markUploaded(java.util.List ids) {
    }

    /** Counts one more failed attempt for each row. */
    public void markFailed(java.util.List ids) {
    }
}
