// Stand-in for the analytics SDK's service connect manager (the state TaskHandler kind 1 reads to
// bind the vendor tracking service). Separate from startup.ActivityListener, the sink list.
// On this host the service is absent, so a bind fails and the state stays unbound.
package app.startup;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ActivityListener {
    public final Context context;
    public final AtomicBoolean connecting = new AtomicBoolean(false);
    public final AtomicBoolean bindSuccess = new AtomicBoolean(false);
    public final PriorityKeyFunction connection = new PriorityKeyFunction(this);
    public volatile Object analytics;

    public ActivityListener(Context context) {
        this.context = context;
    }

    public void disconnect() {
        if (bindSuccess.getAndSet(false)) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                com.bumptech.glide.d_2.e("ServiceConnectManager", "unbindService: " + e.getMessage());
            }
        }
        analytics = null;
    }
}
