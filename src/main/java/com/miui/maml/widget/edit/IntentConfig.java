/*
 * Holds intent-style fields named action, packageName, className and uri, plus an int flags value.
 * It also holds three string lists named returnValue, valueType and defaultValue. Every field is
 * fixed at construction and read back through a getter.
 */
package com.miui.maml.widget.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.Map;

/**
 * Only name goes through checkNotNullParameter. The intent parts and the three lists are stored exactly as
 * given.
 */
public final class IntentConfig extends BaseConfig {
    private final String action;
    private final String className;
    private final List<String> defaultValue;
    private final int flags;
    private final String packageName;
    private final List<String> returnValue;
    private final String uri;
    private final List<String> valueType;

    public IntentConfig(String name, String displayTitle, Map<String, String> titleMap, int group, String action, String packageName, String className, String uri, int flags, List<String> returnValue, List<String> valueType, List<String> defaultValue) {
        super(name, displayTitle, titleMap, group);
        Intrinsics.checkNotNullParameter(name, "name");
        this.action = action;
        this.packageName = packageName;
        this.className = className;
        this.uri = uri;
        // flags is stored as a raw int, and this class neither reads nor validates its bits.
        this.flags = flags;
        this.returnValue = returnValue;
        this.valueType = valueType;
        // The three lists are separate references with no check that their lengths match. Code
        // that reads them by a shared index must check each size itself.
        this.defaultValue = defaultValue;
    }

    // Substitutes defaults for the arguments whose bit is set in mask.
    public IntentConfig(String name, String displayTitle, Map titleMap, int group, String action, String packageName, String className, String uri, int flags, List returnValue, List valueType, List defaultValue, int mask, DefaultConstructorMarker marker) {
        // Only bit 4 has an effect, clearing titleMap. All other arguments pass through unchanged,
        // whether null or not.
        this(name, displayTitle, (mask & 4) != 0 ? null : titleMap, group, action, packageName, className, uri, flags, returnValue, valueType, defaultValue);
    }

    public final String getAction() {
        return this.action;
    }

    public final String getClassName() {
        return this.className;
    }

    public final List<String> getDefaultValue() {
        return this.defaultValue;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final List<String> getReturnValue() {
        return this.returnValue;
    }

    public final String getUri() {
        return this.uri;
    }

    public final List<String> getValueType() {
        return this.valueType;
    }
}
