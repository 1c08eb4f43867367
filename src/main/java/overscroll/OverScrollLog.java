/*
 * Gates logging on the "OverScroll" tag: the loggable checks run once at class load, and debug()
 * and debugFormat() return before formatting or logging when debug is off.
 */
package overscroll;

import android.util.Log;

import java.util.Locale;

public abstract class OverScrollLog {
    public static final boolean debugEnabled = Log.isLoggable("OverScroll", Log.DEBUG);
    public static final boolean verboseEnabled;

    static {
        verboseEnabled = Log.isLoggable("OverScroll", Log.VERBOSE);
    }

    public static void debug(String message) {
        if(!debugEnabled) return;
        Log.d("OverScroll", message);
    }

    public static void debugFormat(String message, Object... args) {
        if(!debugEnabled) return;
        Log.d("OverScroll", String.format(Locale.US, message, args));
    }
}
