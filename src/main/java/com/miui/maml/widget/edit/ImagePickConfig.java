/*
 * Adds no fields of its own and carries only the name, title, title map and group kept by
 * BaseConfig.
 */
package com.miui.maml.widget.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Map;

public final class ImagePickConfig extends BaseConfig {
    // Substitutes defaults for the arguments whose bit is set in mask.
    public ImagePickConfig(String name, String displayTitle, Map titleMap, int group, int mask, DefaultConstructorMarker marker) {
        // Only bit 4 has an effect, clearing titleMap before the four-argument constructor below
        // runs.
        this(name, displayTitle, (mask & 4) != 0 ? null : titleMap, group);
    }

    public ImagePickConfig(String name, String displayTitle, Map<String, String> titleMap, int group) {
        super(name, displayTitle, titleMap, group);
        Intrinsics.checkNotNullParameter(name, "name");
    }
}
