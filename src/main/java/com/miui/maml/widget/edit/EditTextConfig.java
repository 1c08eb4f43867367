/*
 * Describes a text setting, fixed at construction: a non-null list of value strings, an editable
 * flag, and minimum and maximum lengths.
 */
package com.miui.maml.widget.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.Map;

public final class EditTextConfig extends BaseConfig {
    private final boolean editable;
    private final int maxLength;
    private final int minLength;
    private final List<String> valueList;

    public EditTextConfig(String n, String displayTitle, Map<String, String> titleMap, int group, List<String> valueList, boolean editable, int minLength, int maxLength) {
        super(n, displayTitle, titleMap, group);
        Intrinsics.checkNotNullParameter(n, "n");
        Intrinsics.checkNotNullParameter(valueList, "valueList");
        this.valueList = valueList;
        this.editable = editable;
        this.minLength = minLength;
        // minLength and maxLength are stored as given. Nothing here checks that min is at most max
        // or that either is non-negative.
        this.maxLength = maxLength;
    }

    // Substitutes defaults for the arguments whose bit is set in mask.
    public EditTextConfig(String n, String displayTitle, Map titleMap, int group, List valueList, boolean editable, int minLength, int maxLength, int mask, DefaultConstructorMarker marker) {
        // Bit 4 clears titleMap, bit 64 sets minLength to 0 and bit 128 sets maxLength to 0. Bits
        // 16 and 32 have no effect, so mask 192 gives both lengths as 0 while valueList and
        // editable pass through.
        this(n, displayTitle, (mask & 4) != 0 ? null : titleMap, group, valueList, editable, (mask & 64) != 0 ? 0 : minLength, (mask & 128) != 0 ? 0 : maxLength);
    }

    public final boolean getEditable() {
        return this.editable;
    }

    public final int getMaxLength() {
        return this.maxLength;
    }

    public final int getMinLength() {
        return this.minLength;
    }

    public final List<String> getValueList() {
        return this.valueList;
    }
}
