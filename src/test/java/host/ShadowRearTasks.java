package host;

import android.app.ActivityManager;
import android.app.ActivityTaskManager;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityTaskManager;

/**
 * Host setup: the task manager lists the running tasks as the phone does, top first; they are the
 * ones the host's activity manager holds (ShadowActivityManager.setTasks), whatever the display.
 */
@Implements(value = ActivityTaskManager.class, isInAndroidSdk = false)
public class ShadowRearTasks extends ShadowActivityTaskManager {

    @Implementation
    protected List<ActivityManager.RunningTaskInfo> getTasks(int maxNum, boolean filterOnlyVisibleRecents,
            boolean keepIntentExtra, int displayId) {
        List<ActivityManager.RunningTaskInfo> tasks = RuntimeEnvironment.getApplication()
                .getSystemService(ActivityManager.class).getRunningTasks(maxNum);
        return tasks.subList(0, Math.min(maxNum, tasks.size()));
    }
}
