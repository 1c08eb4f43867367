// Stand-in for the maker's floating-activity library (floatingcore.FloatingUtils): whether the
// single-app floating mode (no floating service; FloatingRegistry) is on, and the helpers the
// panel uses to finish and place a floating activity.
package floatingcore;

import android.app.Activity;

import java.util.ArrayList;

import miuix.appcompat.app.r_2;

public final class FloatingUtils {
    /** On when floating activities are kept by this app alone (FloatingRegistry). */
    public static boolean enabled;

    private FloatingUtils() {
    }

    /** Drops a finished floating activity from its group; the last one clears the registry. */
    public static void finishFloating(r_2 activity, boolean floating) {
        FloatingRegistry registry = FloatingRegistry.instance;
        ConfigItem item = FloatingRegistry.configItems.remove(activity.x.I);
        if (registry == null || item == null) {
            return;
        }
        ArrayList<r_2> group = registry.activityGroups.get(item.groupKey);
        if (group != null) {
            group.remove(activity);
            if (group.isEmpty()) {
                registry.activityGroups.remove(item.groupKey);
            }
        }
        if (registry.activityGroups.isEmpty()) {
            FloatingRegistry.instance = null;
        }
    }

    /** The activity's place in its group (0 = first), or -1 when it is not registered. */
    public static int getActivityIndex(r_2 activity) {
        FloatingRegistry registry = FloatingRegistry.instance;
        ConfigItem item = FloatingRegistry.configItems.get(activity.x.I);
        if (registry == null || item == null) {
            return -1;
        }
        ArrayList<r_2> group = registry.activityGroups.get(item.groupKey);
        return group == null ? -1 : group.indexOf(activity);
    }

    public static boolean isInMultiWindow(Activity activity) {
        return activity.isInMultiWindowMode();
    }

    /** Shows the activity as a floating panel (visible) or hides it under the one above. */
    public static void applyFloatingMode(r_2 activity, boolean floating) {
        if (floating) {
            activity.p();
        } else {
            activity.F();
        }
    }
}
