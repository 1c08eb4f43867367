// Stand-in for the analytics SDK's event header ("H" of each event): the event name, the app's
// package and version, and the time the event was built.
package notification;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventHeaderBuilder {
    public static JSONObject build(String event, Object client, Object config) throws JSONException {
        JSONObject header = new JSONObject();
        header.put("event", event);
        Application app = ActivityThread.currentApplication();
        if (app != null) {
            header.put("pkg", app.getPackageName());
            try {
                PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                header.put("app_ver", info.versionName);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        header.put("ts", System.currentTimeMillis());
        return header;
    }
}
