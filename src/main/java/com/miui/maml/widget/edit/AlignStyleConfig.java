/*
 * Holds a fixed integer setting: a def value and a from-to range. BaseConfig keeps the shared
 * name, title, title map and group.
 */
package com.miui.maml.widget.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Map;

public final class AlignStyleConfig extends BaseConfig {
    private final int def;
    private final int from;
    private final int to;

    public AlignStyleConfig(String n, String displayTitle, Map<String, String> titleMap, int group, int def, int from, int to) {
        super(n, displayTitle, titleMap, group);
        Intrinsics.checkNotNullParameter(n, "n");
        this.def = def;
        this.from = from;
        this.to = to;
    }

    // Substitutes defaults for the arguments whose bit is set in mask.
    public AlignStyleConfig(String n, String displayTitle, Map titleMap, int group, int def, int from, int to, int mask, DefaultConstructorMarker marker) {
        // Bit 4 clears titleMap, bit 16 sets def to 0, bit 32 sets from to 0 and bit 64 sets to to
        // 5. For example, mask 96 gives from 0 and to 5, while def keeps the caller's value.
        this(n, displayTitle, (mask & 4) != 0 ? null : titleMap, group, (mask & 16) != 0 ? 0 : def, (mask & 32) != 0 ? 0 : from, (mask & 64) != 0 ? 5 : to);
    }

    public final int getDef() {
        return this.def;
    }

    public final int getFrom() {
        return this.from;
    }

    public final int getTo() {
        return this.to;
    }
}
