/*
 * Holds a config entry that lists background-mode items and a size, on top of the name, label, map
 * and type passed to BaseConfig.
 */
package com.miui.maml.widget.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.Map;

public final class MultiModeImageListConfig extends BaseConfig {

    private List<BackgroundModeConfig> itemList;
    private int size;

    /**
     * Only bit 4 of mask is read here: when it is set, the map argument is replaced by null, so
     * mask 4 gives a null map whatever map was passed, and marker is ignored.
     */
    public MultiModeImageListConfig(String n, String label, Map map, int type, int size, List list, int mask, DefaultConstructorMarker marker) {
        this(n, label, (mask & 4) != 0 ? null : map, type, size, list);
    }

    public final List<BackgroundModeConfig> getItemList() {
        return this.itemList;
    }

    public final int getSize() {
        return this.size;
    }

    public final void setItemList(List<BackgroundModeConfig> itemList) {
        this.itemList = itemList;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    /**
     * A null name fails the base constructor's check; label, map
     * and list may be null.
     */
    public MultiModeImageListConfig(String n, String label, Map<String, String> map, int type, int size, List<BackgroundModeConfig> itemList) {
        super(n, label, map, type);
        Intrinsics.checkNotNullParameter(n, "n");
        // The list is stored by reference, so later changes the caller makes to it show through
        // getItemList, and both fields can still be replaced by the setters.
        this.size = size;
        this.itemList = itemList;
    }
}
