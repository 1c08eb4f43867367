// Stand-in for the analytics SDK's cloud config database manager: the database helper that holds
// the events_cloud table and the apps whose rows were written in this process.
package storage;

import java.util.concurrent.ConcurrentHashMap;

public final class ChoreographerHolder {
    public Object helper;
    public final ConcurrentHashMap updatedApps = new ConcurrentHashMap();

    public ChoreographerHolder(Object helper) {
        this.helper = helper;
    }
}
