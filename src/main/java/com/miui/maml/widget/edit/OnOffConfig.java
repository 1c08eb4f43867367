package com.miui.maml.widget.edit;

import java.util.Map;
import runtime.ConstructorMarker;
import runtime.Preconditions;

public final class OnOffConfig extends BaseConfig {
    private final boolean defaultOn;

    /**
     * Mask bit 4 drops the map to null and mask bit 16 forces defaultOn to true, whatever value
     * was passed.
     */
    public OnOffConfig(String name, String label, Map map, int type, boolean defaultOn, int mask, ConstructorMarker marker) {
        this(name, label, (mask & 4) != 0 ? null : map, type, (mask & 16) != 0 ? true : defaultOn);
    }

    public final boolean getDefaultOn() {
        return this.defaultOn;
    }

    public OnOffConfig(String name, String label, Map<String, String> map, int type, boolean defaultOn) {
        Preconditions.checkNotNullParameter(name, "name");
        super(name, label, map, type);
        this.defaultOn = defaultOn;
    }
}
