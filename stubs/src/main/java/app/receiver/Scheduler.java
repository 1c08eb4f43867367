// Stand-in for the analytics SDK's event store (its database of events waiting for upload). On
// this host events are kept in the process, oldest first; nothing is uploaded.
package app.receiver;

import java.util.ArrayList;
import java.util.List;

import track.TrackEvent;

public final class Scheduler {
    private static Scheduler instance;
    public final List<TrackEvent> events = new ArrayList<>();
    /** The SDK's events database; this host keeps the events above instead, so it stays null. */
    public database.DatabaseHelper databaseHelper;

    public static synchronized Scheduler getInstance() {
        if (instance == null) {
            instance = new Scheduler();
        }
        return instance;
    }

    /** Stores one event; notify marks an event that the ad monitor also follows. */
    public static void insertEvent(Scheduler scheduler, TrackEvent event, boolean notify) {
        synchronized (scheduler.events) {
            scheduler.events.add(event);
        }
    }

    public long countRecords() {
        synchronized (events) {
            return events.size();
        }
    }
}
