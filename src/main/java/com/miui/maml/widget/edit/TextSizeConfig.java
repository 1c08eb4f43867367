/*
 * Describes a text-size config entry with a default and a from–to range, all fixed once
 * constructed.
 */
package com.miui.maml.widget.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Map;

public final class TextSizeConfig extends BaseConfig {
    private final int def;
    private final int from;
    private final int to;

    /**
     * Bit 4 of mask replaces map with null. def, from and to pass through unchanged, and no
     * relation among them is enforced.
     */
    public TextSizeConfig(String n, String label, Map map, int type, int def, int from, int to, int mask, DefaultConstructorMarker marker) {
        this(n, label, (mask & 4) != 0 ? null : map, type, def, from, to);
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

    public TextSizeConfig(String n, String label, Map<String, String> map, int type, int def, int from, int to) {
        super(n, label, map, type);
        // Only n is null-checked in this constructor, after the base constructor has already
        // received it.
        Intrinsics.checkNotNullParameter(n, "n");
        this.def = def;
        this.from = from;
        this.to = to;
    }
}
