/*
 * Holds a named list of color value strings, fixed at construction together with the BaseConfig
 * fields.
 */
package com.miui.maml.widget.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.Map;

public final class ColorConfig extends BaseConfig {
    private final List<String> values;

    public ColorConfig(String n, String displayTitle, Map<String, String> titleMap, int group, List<String> values) {
        super(n, displayTitle, titleMap, group);
        Intrinsics.checkNotNullParameter(n, "n");
        Intrinsics.checkNotNullParameter(values, "values");
        // The list is kept by reference, so later changes the caller makes to it show through
        // getValues.
        this.values = values;
    }

    // Substitutes defaults for the arguments whose bit is set in mask.
    public ColorConfig(String n, String displayTitle, Map titleMap, int group, List values, int mask, DefaultConstructorMarker marker) {
        // Only bit 4 has an effect, clearing titleMap. values passes as given and must still be
        // non-null.
        this(n, displayTitle, (mask & 4) != 0 ? null : titleMap, group, values);
    }

    public final List<String> getValues() {
        return this.values;
    }
}
