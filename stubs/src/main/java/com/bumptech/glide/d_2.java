// Stand-in for the analytics SDK's log helper (R8 left it under this name; it is not Glide):
// the tracking code's debug/warn/error lines go to android.util.Log under an "OneTrack-" tag.
package com.bumptech.glide;

import android.app.ActivityThread;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public final class d_2 {
    /** Debug logging on. */
    public static boolean a;
    /** Upload logging on. */
    public static boolean c;

    public static String b(String tag) {
        return "OneTrack-" + tag;
    }

    /** Reads the debug switch from the system property the SDK's users set on a test device. */
    public static void c() {
        a = a || Log.isLoggable("OneTrack", Log.DEBUG);
    }

    public static void e(String tag, String msg) {
        if (a) {
            Log.d(b(tag), msg);
        }
    }

    public static void f(String tag, String msg, Throwable th) {
        Log.w(b(tag), msg, th);
    }

    public static void g(String tag, String msg) {
        Log.e(b(tag), msg);
    }

    public static void h(String tag, String msg, Throwable th) {
        Log.e(b(tag), msg, th);
    }

    public static void j(String tag, String msg) {
        Log.w(b(tag), msg);
    }

    public static void o(String tag, String msg) {
        Log.i(b(tag), msg);
    }

    /** Whether the process's default network is connected. */
    public static boolean i() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return false;
        }
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
