// Stand-in for the analytics SDK's connection to the vendor tracking service: keeps the service's
// binder while bound, drops it on disconnect.
package app.startup;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class PriorityKeyFunction implements ServiceConnection {
    public final ActivityListener manager;

    public PriorityKeyFunction(ActivityListener manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        manager.analytics = service;
        manager.connecting.set(false);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        manager.analytics = null;
        manager.bindSuccess.set(false);
    }
}
