// Stand-in for the analytics SDK's local sink (used when the vendor tracking service is absent):
// keeps the events in the process and logs them; nothing is sent anywhere.
package startup;

import android.util.Log;

import app.startup.EventSink;

import java.util.ArrayList;
import java.util.List;

public class LocalTracker implements EventSink {
    public Object client;
    public Object config;
    /** The recorded events, oldest first, as the JSON text the tracker built. */
    public final List<String> events = new ArrayList<>();

    @Override
    public void onScreenChanged() {
    }

    @Override
    public void onEvent(String event, String data) {
        synchronized (events) {
            events.add(data);
        }
        Log.i("OneTrack-Local", event + " " + data);
    }

    @Override
    public void onStatusChanged(int status) {
    }
}
