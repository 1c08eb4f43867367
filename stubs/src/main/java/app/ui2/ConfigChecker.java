// Stand-in for the analytics SDK's start-up checks: the log level the app asks for and whether
// this process may track at all. On this host tracking stays local, so it is allowed once the
// checks ran and never restricted by a server-side config (there is none).
package app.ui2;

public final class ConfigChecker {
    public static int level;
    private static boolean checked;

    public static synchronized void check() {
        checked = true;
    }

    public static boolean isConfigLoaded() {
        return checked;
    }

    public static boolean isAllowed() {
        return !isRestricted("BaseOneTrackImp");
    }

    /** Whether the named SDK part is switched off by a server-side config (none on this host). */
    public static boolean isRestricted(String part) {
        return false;
    }

    public static boolean isDeviceIdRestricted() {
        return true;
    }

    /** Whether the device has not finished set-up, in which case the named part does not run. */
    public static boolean isNotProvisioned(String part) {
        return android.provider.Settings.Global.getInt(
                android.app.ActivityThread.currentApplication().getContentResolver(),
                android.provider.Settings.Global.DEVICE_PROVISIONED, 1) == 0;
    }
}
