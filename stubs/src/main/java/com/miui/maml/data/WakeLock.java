// Stand-in for the MAML engine's wake lock helper (com.miui.maml.data.WakeLock): a partial wake
// lock that may be released when not held.
package com.miui.maml.data;

import android.content.Context;
import android.os.PowerManager;

public class WakeLock {
    private final PowerManager.WakeLock mWakeLock;

    public WakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "maml:WakeLock");
        mWakeLock.setReferenceCounted(false);
    }

    public void acquire(long timeout) {
        mWakeLock.acquire(timeout);
    }

    public void release() {
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }
}
