/*
 * Groups a list of ColorConfig entries under one name together with a uiType number, both fixed at
 * construction. Each ColorConfig in the list carries its own value strings.
 */
package com.miui.maml.widget.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.Map;

public final class ColorGroupConfig extends BaseConfig {
    private final List<ColorConfig> colors;
    private final int uiType;

    public ColorGroupConfig(String n, String displayTitle, Map<String, String> titleMap, int group, int uiType, List<ColorConfig> colors) {
        super(n, displayTitle, titleMap, group);
        Intrinsics.checkNotNullParameter(n, "n");
        // colors must be non-null but may be empty, and its elements are not checked, so
        // individual entries can be null.
        Intrinsics.checkNotNullParameter(colors, "colors");
        this.uiType = uiType;
        this.colors = colors;
    }

    // Substitutes defaults for the arguments whose bit is set in mask.
    public ColorGroupConfig(String n, String displayTitle, Map titleMap, int group, int uiType, List colors, int mask, DefaultConstructorMarker marker) {
        // Only bit 4 has an effect, clearing titleMap. colors must still be non-null.
        this(n, displayTitle, (mask & 4) != 0 ? null : titleMap, group, uiType, colors);
    }

    public final List<ColorConfig> getColors() {
        return this.colors;
    }

    public final int getUiType() {
        return this.uiType;
    }
}
