// Stand-in for the analytics SDK's two broadcast receivers (kind 0: screen on/off, kind 1:
// connectivity) that wake its uploader. This host has no uploader: a broadcast is only logged.
package app.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NetworkReceiver extends BroadcastReceiver {
    public final Object manager;
    public final int kind;

    public NetworkReceiver(Object manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        com.bumptech.glide.d_2.e("BroadcastManager", (kind == 0 ? "screen: " : "network: ") + intent.getAction());
    }
}
