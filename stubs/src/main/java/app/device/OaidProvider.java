// Stand-in for the analytics SDK's OAID provider (the advertising id that a phone maker's id
// service hands out over a binder). This host has no such service: the id is empty, which is what
// the SDK reports when a device has none.
package app.device;

import android.content.Context;

public final class OaidProvider {
    private static OaidProvider instance;
    private String oaid;

    public static synchronized OaidProvider getInstance() {
        if (instance == null) {
            instance = new OaidProvider();
        }
        return instance;
    }

    public synchronized String getOaid(Context context) {
        if (oaid == null) {
            oaid = "";
        }
        return oaid;
    }
}
