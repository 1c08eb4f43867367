// Stand-in for the analytics SDK's upload queue: holds the uploader's handler and asks it to run
// an upload for a priority after that priority's interval (at once when forced).
package app.tracking;

import android.os.Handler;

import app.util.DeviceUtil;

public final class CallbackTask {
    public final int capacity;
    public Object handler;

    public CallbackTask(int capacity, boolean unused) {
        this.capacity = capacity;
    }

    public void trigger(int priority, boolean force) {
        Handler h = (Handler) handler;
        if (h == null) {
            return;
        }
        if (force) {
            h.removeMessages(priority);
            h.sendEmptyMessage(priority);
        } else if (!h.hasMessages(priority)) {
            h.sendEmptyMessageDelayed(priority, DeviceUtil.getUploadInterval(priority));
        }
    }
}
