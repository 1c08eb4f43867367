/*
 * Logs debug messages with the caller's stack trace, but only when a system property, read once at
 * class load, enables it.
 */
package app.haptic;

import android.util.Log;

import android.os.SystemProperties;

public abstract class HapticLog {
    public static final boolean hapticLogEnabled = SystemProperties.getBoolean("log.miuix.haptic.enabled", false);

    public static void log(String message) {
        if (hapticLogEnabled) {
            Log.d("MiuixHaptic", message, new Throwable());
        }
    }
}
