// Stand-in for the maker's floating-activity library (floatingcore.ConfigItem): one floating
// activity's record (parcelled by the tree's ParcelCreator): its name/type/value/flags, the group it
// belongs to and whether its panel has already played the entry slide.
package floatingcore;

public class ConfigItem {
    public String name;
    public int type;
    public String value;
    public int flags;
    public boolean enabled;
    /** Key of the group (in FloatingRegistry.activityGroups) the activity belongs to. */
    public String groupKey;
    /** Set once the group's panel has slid in, so later panels of the group skip the slide. */
    public boolean entered;
}
