package com.miui.maml.widget.edit;

import java.util.Map;
import runtime.ConstructorMarker;
import runtime.Preconditions;

public final class TextSizeConfig extends BaseConfig {
    private final int def;
    private final int from;
    private final int to;

    /**
     * Mask bit 4 drops the map to null; the size bounds are passed through unchanged.
     */
    public TextSizeConfig(String n, String label, Map map, int type, int def, int from, int to, int mask, ConstructorMarker marker) {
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

    /**
     * The range between from and to and the default within it are not validated here.
     */
    public TextSizeConfig(String n, String label, Map<String, String> map, int type, int def, int from, int to) {
        Preconditions.checkNotNullParameter(n, "n");
        super(n, label, map, type);
        this.def = def;
        this.from = from;
        this.to = to;
    }
}
