/*
 * Describes an image selection with a single flag, fixed after construction. It holds a non-null
 * list of image values, an optional list of ItemConfig entries, a width, height, uiType and
 * shapeType, and a non-null double array. The array and lists are kept by reference and returned
 * as is, so writing into the array from getDefArray changes this instance's contents.
 */
package com.miui.maml.widget.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.Map;

public final class MultiImageSelect extends BaseConfig {
    private final double[] defArray;
    private final int height;
    private final int shapeType;
    private final boolean single;
    private final List<ItemConfig> subtitleList;
    private final int uiType;
    private final List<String> values;
    private final int width;

    public MultiImageSelect(String name, String displayTitle, boolean single, Map<String, String> titleMap, int group, List<String> values, List<ItemConfig> subtitleList, int width, int height, int uiType, int shapeType, double[] defArray) {
        super(name, displayTitle, titleMap, group);
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(values, "values");
        // defArray must be non-null, but its length is not checked against values or subtitleList.
        Intrinsics.checkNotNullParameter(defArray, "defArray");
        this.single = single;
        this.values = values;
        this.subtitleList = subtitleList;
        this.width = width;
        this.height = height;
        this.uiType = uiType;
        this.shapeType = shapeType;
        this.defArray = defArray;
    }

    // Substitutes defaults for the arguments whose bit is set in mask.
    public MultiImageSelect(String name, String displayTitle, boolean single, Map titleMap, int group, List values, List subtitleList, int width, int height, int uiType, int shapeType, double[] defArray, int mask, DefaultConstructorMarker marker) {
        // Because single is the third parameter, titleMap takes bit 8 here rather than bit 4. Only
        // that bit has an effect: mask 8 clears titleMap and leaves every other argument as given.
        this(name, displayTitle, single, (mask & 8) != 0 ? null : titleMap, group, values, subtitleList, width, height, uiType, shapeType, defArray);
    }

    public final double[] getDefArray() {
        return this.defArray;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getShapeType() {
        return this.shapeType;
    }

    public final boolean getSingle() {
        return this.single;
    }

    public final List<ItemConfig> getSubtitleList() {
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
