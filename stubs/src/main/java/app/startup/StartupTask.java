// Stand-in for the analytics SDK's start-up job (kind 0: the uploader's start; with a Context: the
// shared client's set-up). With no upload service on this host it only logs that it ran.
package app.startup;

import android.content.Context;

public final class StartupTask implements Runnable {
    public final int kind;
    public final Context context;

    public StartupTask(int kind) {
        this.kind = kind;
        this.context = null;
    }

    public StartupTask(Context context) {
        this.kind = 1;
        this.context = context;
    }

    @Override
    public void run() {
        com.bumptech.glide.d_2.e("StartupTask", "start-up task " + kind + " ran; events stay local");
    }
}
