// Stand-in for the analytics SDK's preference file ("onetrack" shared preferences of the process).
package tracking;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public final class TrackPrefs {
    public static SharedPreferences prefs;

    public static synchronized void init() {
        if (prefs == null) {
            prefs = ActivityThread.currentApplication().getSharedPreferences("onetrack", Context.MODE_PRIVATE);
        }
    }
}
