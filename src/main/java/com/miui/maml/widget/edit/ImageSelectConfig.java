/*
 * Describes an image choice, with every field fixed after construction. It holds a list of image
 * values, an optional subtitle list, and a width, height and uiType.
 */
package com.miui.maml.widget.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.Map;

/**
 * values goes through checkNotNullParameter while subtitleList does not. Both lists are stored and returned by
 * reference.
 */
public final class ImageSelectConfig extends BaseConfig {
    private final int height;
    private final List<String> subtitleList;
    private final int uiType;
    private final List<String> values;
    private final int width;

    public ImageSelectConfig(String name, String displayTitle, Map<String, String> titleMap, int group, List<String> values, List<String> subtitleList, int width, int height, int uiType) {
        super(name, displayTitle, titleMap, group);
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(values, "values");
        this.values = values;
        this.subtitleList = subtitleList;
        this.width = width;
        this.height = height;
        // width, height and uiType accept any int, including zero or a negative value. The two
        // lists are not required to have the same length.
        this.uiType = uiType;
    }

    // Substitutes defaults for the arguments whose bit is set in mask.
    public ImageSelectConfig(String name, String displayTitle, Map titleMap, int group, List values, List subtitleList, int width, int height, int uiType, int mask, DefaultConstructorMarker marker) {
        // Only bit 4 has an effect, clearing titleMap. values must still be non-null, while
        // subtitleList may be null.
        this(name, displayTitle, (mask & 4) != 0 ? null : titleMap, group, values, subtitleList, width, height, uiType);
    }

    public final int getHeight() {
        return this.height;
    }

    /**
     * Callers must handle a null return here, since the constructor stores subtitleList without a
     * check.
     */
    public final List<String> getSubtitleList() {
        return this.subtitleList;
    }

    public final int getUiType() {
        return this.uiType;
    }

    public final List<String> getValues() {
        return this.values;
    }

    public final int getWidth() {
        return this.width;
    }
}
