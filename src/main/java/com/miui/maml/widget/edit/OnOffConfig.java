/*
 * Describes an on/off config entry whose default state is fixed at construction.
 */
package com.miui.maml.widget.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Map;

public final class OnOffConfig extends BaseConfig {
    private final boolean defaultOn;

    /**
     * Bit 4 of mask swaps the map for null and bit 16 forces defaultOn to true. For example, mask
     * 20 gives a null map and defaultOn true whatever was passed.
     */
    public OnOffConfig(String name, String label, Map map, int type, boolean defaultOn, int mask, DefaultConstructorMarker marker) {
        this(name, label, (mask & 4) != 0 ? null : map, type, (mask & 16) != 0 ? true : defaultOn);
    }

    public final boolean getDefaultOn() {
        return this.defaultOn;
    }

    public OnOffConfig(String name, String label, Map<String, String> map, int type, boolean defaultOn) {
        super(name, label, map, type);
        Intrinsics.checkNotNullParameter(name, "name");
        this.defaultOn = defaultOn;
    }
}
