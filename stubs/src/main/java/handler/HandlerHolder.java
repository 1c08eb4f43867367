// Stand-in for the analytics SDK's ad-monitor thread: one handler on its own looper, made on first use.
package handler;

import android.os.Handler;
import android.os.HandlerThread;

public final class HandlerHolder {
    public static volatile Handler handler;

    public static synchronized void init() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("onetrack_ad_monitor");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }
}
