// Stand-in for the analytics SDK's network-access gate: while network access is not granted
// (enabled), events are cached in daily files under the app's files dir ("onetrack_netaccess_"
// + date), one JSON line {eventName, data} each; once granted they are read back and cleared.
package app.receiver;

import android.app.ActivityThread;

import app.startup.BinderHost;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigGate {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    public static volatile boolean uploading;
    public static volatile BinderHost host;
    private static volatile boolean enabled;

    /** Sets whether events are held back in the cache (network access not granted). */
    public static void update(boolean cache) {
        enabled = cache;
    }

    public static void attach(BinderHost binderHost) {
        host = binderHost;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static File getCacheDir() {
        return new File(ActivityThread.currentApplication().getFilesDir(), "onetrack_netaccess");
    }

    public static void writeData(String content, File file, String eventName) throws IOException, JSONException {
        JSONObject line = new JSONObject();
        line.put("eventName", eventName);
        line.put("data", content);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line.toString());
            writer.write('\n');
        }
    }

    public static synchronized List<JSONObject> readCachedEvents() throws IOException, JSONException {
        ArrayList<JSONObject> events = new ArrayList<>();
        File[] files = getCacheDir().listFiles();
        if (files == null) {
            return events;
        }
        for (File file : files) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.isEmpty()) {
                        events.add(new JSONObject(line));
                    }
                }
            }
        }
        return events;
    }

    public static synchronized void clearCachedEvents(boolean all) {
        File[] files = getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        String today = "onetrack_netaccess_" + dateFormat.format(new java.util.Date());
        for (File file : files) {
            if (all || !file.getName().equals(today)) {
                file.delete();
            }
        }
    }
}
