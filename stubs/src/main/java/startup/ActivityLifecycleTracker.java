// Stand-in for the analytics SDK's page tracker: each activity shown and left becomes a page event
// ("onetrack_pa" with the activity class and the time it was shown) on the tracker.
package startup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import core.ChoreographerHolder;

import java.util.HashMap;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final ChoreographerHolder holder;
    private long resumedAt;

    public ActivityLifecycleTracker(ChoreographerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("class", activity.getClass().getName());
        params.put("duration", SystemClock.elapsedRealtime() - resumedAt);
        ChoreographerHolder.executor.execute(() -> holder.track("onetrack_pa", params));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
