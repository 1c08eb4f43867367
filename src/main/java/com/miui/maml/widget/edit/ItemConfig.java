/*
 * Describes one item with a required subtitle and value string. It also holds an optional
 * valueDark string, an optional content description, and an optional map from string keys to
 * LocalConfig, each of which has its own subtitle and content description. Unlike the config types
 * here it does not extend BaseConfig, and every field is fixed at construction.
 */
package com.miui.maml.widget.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Map;

public final class ItemConfig {
    private final String contentDescription;
    private final String subtitle;
    private final Map<String, LocalConfig> titleMap;
    private final String value;
    private final String valueDark;

    /**
     * subtitle and value go through checkNotNullParameter, while valueDark, contentDescription and titleMap do
     * not.
     */
    public ItemConfig(String subtitle, String value, String valueDark, String contentDescription, Map<String, LocalConfig> titleMap) {
        Intrinsics.checkNotNullParameter(subtitle, "subtitle");
        Intrinsics.checkNotNullParameter(value, "value");
        this.subtitle = subtitle;
        this.value = value;
        this.valueDark = valueDark;
        this.contentDescription = contentDescription;
        this.titleMap = titleMap;
    }

    // Substitutes defaults for the arguments whose bit is set in mask.
    public ItemConfig(String subtitle, String value, String valueDark, String contentDescription, Map titleMap, int mask, DefaultConstructorMarker marker) {
        // Only bit 16, the titleMap position, has an effect. subtitle and value must still be
        // non-null.
        this(subtitle, value, valueDark, contentDescription, (mask & 16) != 0 ? null : titleMap);
    }

    public final String getContentDescription() {
        return this.contentDescription;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final Map<String, LocalConfig> getTitleMap() {
        return this.titleMap;
    }

    public final String getValue() {
        return this.value;
    }

    public final String getValueDark() {
        return this.valueDark;
    }
}
