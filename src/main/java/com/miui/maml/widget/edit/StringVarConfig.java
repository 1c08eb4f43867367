/*
 * Describes a config entry that carries a fixed, non-null string value.
 */
package com.miui.maml.widget.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Map;

public final class StringVarConfig extends BaseConfig {
    private final String value;

    public StringVarConfig(String name, String label, Map map, int type, String value, int mask, DefaultConstructorMarker marker) {
        // Bit 4 of mask nulls the map and bit 16 replaces value with the empty string, so a null
        // value passed with bit 16 set still passes the value check.
        this(name, label, (mask & 4) != 0 ? null : map, type, (mask & 16) != 0 ? "" : value);
    }

    public final String getValue() {
        return this.value;
    }

    public StringVarConfig(String name, String label, Map<String, String> map, int type, String value) {
        super(name, label, map, type);
        Intrinsics.checkNotNullParameter(name, "name");
        // Both name and value are checked, so a null value reaching this constructor throws before
        // the field is set.
        Intrinsics.checkNotNullParameter(value, "value");
        this.value = value;
    }
}
