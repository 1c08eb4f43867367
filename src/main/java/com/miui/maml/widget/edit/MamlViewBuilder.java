/*
 * Collects the settings for a MamlView and builds one in create(). context, path and the optional
 * type are fixed at construction, while innerPath, mode and autoRemoveCache can be changed. Their
 * setters must be called before create() for a view to use them, and each create() call builds a
 * new MamlView from the current values.
 */
package com.miui.maml.widget.edit;

import android.content.Context;

import com.miui.maml.component.MamlView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MamlViewBuilder {
    private boolean autoRemoveCache;
    private final Context context;
    private String innerPath;
    private int mode;
    private final String path;
    private boolean resetVar;
    private final String type;

    public MamlViewBuilder(Context context, String path, String type) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(path, "path");
        this.context = context;
        this.path = path;
        this.type = type;
        // mode starts at 1 rather than 0. innerPath starts as null and autoRemoveCache as false
        // until their setters are called.
        this.mode = 1;
    }

    // Substitutes defaults for the arguments whose bit is set in mask.
    public MamlViewBuilder(Context context, String path, String type, int mask, DefaultConstructorMarker marker) {
        // Bit 4 replaces type with null. context and path must still be non-null.
        this(context, path, (mask & 4) != 0 ? null : type);
    }

    public final MamlView create() {
        return new MamlView(this.context, this.path, this.innerPath, this.mode, this.autoRemoveCache, this.type);
    }

    public final boolean getAutoRemoveCache() {
        return this.autoRemoveCache;
    }

    public final Context getContext() {
        return this.context;
    }

    public final String getInnerPath() {
        return this.innerPath;
    }

    public final int getMode() {
        return this.mode;
    }

    public final String getPath() {
        return this.path;
    }

    public final boolean getResetVar() {
        return this.resetVar;
    }

    public final String getType() {
        return this.type;
    }

    public final void setAutoRemoveCache(boolean autoRemoveCache) {
        this.autoRemoveCache = autoRemoveCache;
    }

    public final void setInnerPath(String innerPath) {
        this.innerPath = innerPath;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setResetVar(boolean resetVar) {
        this.resetVar = resetVar;
    }
}
