/*
 * Describes a seek-bar config entry holding from and to bounds, a default that can change later
 * and a uiType, all plain ints beyond BaseConfig's fields.
 */
package com.miui.maml.widget.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Map;

public final class SeekBarConfig extends BaseConfig {

    private int def;
    private final int from;
    private final int to;
    private final int uiType;

    /**
     * Only bit 4 of mask matters here: it replaces map with null, while def, from, to and uiType
     * always pass through unchanged.
     */
    public SeekBarConfig(String n, String label, Map map, int type, int def, int from, int to, int uiType, int mask, DefaultConstructorMarker marker) {
        this(n, label, (mask & 4) != 0 ? null : map, type, def, from, to, uiType);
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

    public final int getUiType() {
        return this.uiType;
    }

    public final void setDef(int def) {
        this.def = def;
    }

    public SeekBarConfig(String n, String label, Map<String, String> map, int type, int def, int from, int to, int uiType) {
        super(n, label, map, type);
        Intrinsics.checkNotNullParameter(n, "n");
        // Nothing here ties def to the from–to range or requires from to be below to, and setDef
        // can later store any int.
        this.def = def;
        this.from = from;
        this.to = to;
        this.uiType = uiType;
    }
}
