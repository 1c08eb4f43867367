/*
 * Supplies the fields shared by the config types that extend it: a required name, an optional
 * display title, an optional title map and a group number. All four are fixed at construction and
 * exposed through getters, and subclasses pass their values up through the four-argument
 * constructor.
 */
package com.miui.maml.widget.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Map;

public class BaseConfig {
    private final String displayTitle;
    private final int group;
    private final String name;
    private final Map<String, String> titleMap;

    public BaseConfig(String name, String displayTitle, Map<String, String> titleMap, int group) {
        // Only name is checked here. displayTitle and titleMap may be null and group may be any
        // int, so callers of those getters must handle null.
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.displayTitle = displayTitle;
        this.titleMap = titleMap;
        this.group = group;
    }

    // Substitutes defaults for the arguments whose bit is set in mask.
    public BaseConfig(String name, String displayTitle, Map titleMap, int group, int mask, DefaultConstructorMarker marker) {
        this(name, (mask & 2) != 0 ? null : displayTitle, (mask & 4) != 0 ? null : titleMap, (mask & 8) != 0 ? 0 : group);
    }

    public final String getDisplayTitle() {
        return this.displayTitle;
    }

    public final int getGroup() {
        return this.group;
    }

    public final String getName() {
        return this.name;
    }

    public final Map<String, String> getTitleMap() {
        return this.titleMap;
    }
}
