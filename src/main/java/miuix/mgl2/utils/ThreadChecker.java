/*
 * Remembers the id of the thread that constructs it, then checks each later caller against that
 * id, either logging a warning or throwing.
 */
package miuix.mgl2.utils;

import android.util.Log;

public class ThreadChecker {
    private String mName;
    private long mMainThreadID;

    public ThreadChecker(String name) {
        mName = name;
        // The bound thread is whichever thread runs this constructor, not necessarily the main
        // thread.
        mMainThreadID = Thread.currentThread().getId();
    }

    public void checkThread() {
        long id = Thread.currentThread().getId();
        if (id != mMainThreadID) {
            Log.w("mgl_native", "This method should be called in thread " + mName);
        }
    }

    public void checkThreadException() {
        long id = Thread.currentThread().getId();
        if (id != mMainThreadID) {
            throw new RuntimeException("This method must be called in thread " + mName);
        }
    }
}
