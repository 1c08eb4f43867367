package sorting;

import java.util.Comparator;

import app.guide.AssistantSettingsFragment;
import app.guide.SubAppInfo;

/**
 * Orders the assistant's app rows (kind 1): by the fragment's priority map first (lower first,
 * packages not in it count 0), then by app name in the Chinese collation.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        SubAppInfo a = (SubAppInfo) first;
        SubAppInfo b = (SubAppInfo) second;
        int byPriority = Integer.compare(priority(a), priority(b));
        if (byPriority != 0) {
            return byPriority;
        }
        return AssistantSettingsFragment.CHINESE_COLLATOR.compare(a.appName, b.appName);
    }

    private static int priority(SubAppInfo info) {
        Object value = AssistantSettingsFragment.PRIORITY_MAP.get(info.pkgName);
        return value == null ? 0 : (Integer) value;
    }
}
