// Stand-in for the analytics SDK's ad-monitor store (its database helper and the count of stored
// rows). This host keeps no ad-monitor rows.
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
}
