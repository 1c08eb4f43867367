// Stand-in for the maker's floating-activity library (floatingcore.FloatingRegistry): the
// floating activities of this app (no multi-app service), grouped by their ConfigItem's group key,
// and the snapshot view shown over the previous activity while one closes.
package floatingcore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import miuix.appcompat.app.r_2;

public class FloatingRegistry {
    public static FloatingRegistry instance;
    /** Each floating activity's record, by its identity (the delegate's I). */
    public static final HashMap<String, ConfigItem> configItems = new HashMap<>();

    public final HashMap<String, ArrayList<r_2>> activityGroups = new HashMap<>();
    public WeakReference snapshotRef;

    /** Adds the activity to the group, making the registry on first use. */
    public static FloatingRegistry register(r_2 activity, String groupKey) {
        if (instance == null) {
            instance = new FloatingRegistry();
        }
        ConfigItem item = new ConfigItem();
        item.name = activity.x.I;
        item.groupKey = groupKey;
        configItems.put(activity.x.I, item);
        ArrayList<r_2> group = instance.activityGroups.get(groupKey);
        if (group == null) {
            group = new ArrayList<>();
            instance.activityGroups.put(groupKey, group);
        }
        group.add(activity);
        return instance;
    }

    /** The activity below this one in its group, or null when it is the first. */
    public r_2 getPreviousActivity(r_2 activity) {
        ConfigItem item = configItems.get(activity.x.I);
        if (item == null) {
            return null;
        }
        ArrayList<r_2> group = activityGroups.get(item.groupKey);
        if (group == null) {
            return null;
        }
        int index = group.indexOf(activity);
        return index > 0 ? group.get(index - 1) : null;
    }

    /** Records that the activity's group has played its entry slide. */
    public static void markEntered(r_2 activity) {
        ConfigItem item = configItems.get(activity.x.I);
        if (item != null) {
            item.entered = true;
        }
    }

    /** Marks the activity's record closing: it no longer counts as the group's live member. */
    public void markClosing(String identity) {
        ConfigItem item = configItems.get(identity);
        if (item != null) {
            item.enabled = false;
        }
    }
}
