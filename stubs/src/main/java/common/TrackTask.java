// Stand-in for the analytics SDK's track job: one track call, run on the tracker's executor.
package common;

import core.ChoreographerHolder;

import java.util.Map;

public final class TrackTask implements Runnable {
    public final ChoreographerHolder holder;
    public final String action;
    public final Map params;
    public final int kind;

    public TrackTask(ChoreographerHolder holder, String action, Map params, int kind) {
        this.holder = holder;
        this.action = action;
        this.params = params;
        this.kind = kind;
    }

    @Override
    public void run() {
        holder.track(action, params);
    }
}
