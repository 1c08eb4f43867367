// Stand-in for the analytics SDK's binder client of the system tracking service (it hands cached
// system-app events to that service). This host has no such service: no event is accepted, so
// trackEvent reports failure and callers keep their records.
package app.startup;

public final class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public boolean trackEvent(String name, String value, String appId) {
        com.bumptech.glide.d_2.e("EventTracker", "no tracking service, event not sent: " + name);
        return false;
    }
}
