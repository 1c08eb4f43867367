/*
 * Holds a fixed long default value and an optional repeat name, plus a repeat int that stays
 * mutable through setRepeat.
 */
package com.miui.maml.widget.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Map;

public final class DateSetConfig extends BaseConfig {
    private final long defaultValue;
    private int repeat;
    private final String repeatName;

    public DateSetConfig(String name, String displayTitle, Map<String, String> titleMap, int group, long defaultValue, String repeatName, int repeat) {
        super(name, displayTitle, titleMap, group);
        Intrinsics.checkNotNullParameter(name, "name");
        this.defaultValue = defaultValue;
        this.repeatName = repeatName;
        // Only name is checked, so repeatName may be null and repeat may be any int.
        this.repeat = repeat;
    }

    // Substitutes defaults for the arguments whose bit is set in mask.
    public DateSetConfig(String name, String displayTitle, Map titleMap, int group, long defaultValue, String repeatName, int repeat, int mask, DefaultConstructorMarker marker) {
        // Bit 4 clears titleMap, bit 32 clears repeatName and bit 64 sets repeat to 0. Bit 16 has
        // no effect, so mask 112 still keeps the caller's defaultValue.
        this(name, displayTitle, (mask & 4) != 0 ? null : titleMap, group, defaultValue, (mask & 32) != 0 ? null : repeatName, (mask & 64) != 0 ? 0 : repeat);
    }

    public final long getDefaultValue() {
        return this.defaultValue;
    }

    public final int getRepeat() {
        return this.repeat;
    }

    public final String getRepeatName() {
        return this.repeatName;
    }

    public final void setRepeat(int repeat) {
        this.repeat = repeat;
    }
}
