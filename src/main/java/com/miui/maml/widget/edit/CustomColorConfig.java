/*
 * Keeps a fixed list of color strings plus a mutable def string and a mutable index. Callers
 * update the last two through setDef and setIndex, while values stays the same list reference.
 */
package com.miui.maml.widget.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.Map;

public final class CustomColorConfig extends BaseConfig {
    private String def;
    private int index;
    private final List<String> values;

    public CustomColorConfig(String n, String displayTitle, Map<String, String> titleMap, int group, List<String> values, String def, int index) {
        super(n, displayTitle, titleMap, group);
        Intrinsics.checkNotNullParameter(n, "n");
        Intrinsics.checkNotNullParameter(values, "values");
        Intrinsics.checkNotNullParameter(def, "def");
        this.values = values;
        this.def = def;
        // index is not checked against values. Any int is stored, including a negative one or one
        // past the end of the list.
        this.index = index;
    }

    // Substitutes defaults for the arguments whose bit is set in mask.
    public CustomColorConfig(String n, String displayTitle, Map titleMap, int group, List values, String def, int index, int mask, DefaultConstructorMarker marker) {
        // Only bit 4 has an effect, clearing titleMap. values and def must still be non-null.
        this(n, displayTitle, (mask & 4) != 0 ? null : titleMap, group, values, def, index);
    }

    public final String getDef() {
        return this.def;
    }

    public final int getIndex() {
        return this.index;
    }

    public final List<String> getValues() {
        return this.values;
    }

    public final void setDef(String def) {
        // def goes through checkNotNullParameter here just as in the constructor.
        Intrinsics.checkNotNullParameter(def, "<set-?>");
        this.def = def;
    }

    /**
     * setIndex likewise stores any int and leaves def unchanged, so keeping def and index
     * consistent is up to the caller.
     */
    public final void setIndex(int index) {
        this.index = index;
    }
}
