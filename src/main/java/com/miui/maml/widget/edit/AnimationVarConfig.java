/*
 * Keeps a mutable transform for a named item as doubles: position, per-axis scale, rotation and a
 * display scale. Callers read and overwrite each value through paired getters and setters, and no
 * setter checks or bounds what it stores.
 */
package com.miui.maml.widget.edit;

import kotlin.jvm.internal.Intrinsics;

public final class AnimationVarConfig extends BaseConfig {
    private double displayScale;
    private double rotation;
    private double scaleX;
    private double scaleY;
    private double x;
    private double y;

    public AnimationVarConfig(String name, double x, double y, double scaleX, double scaleY, double rotation, double displayScale) {
        // Mask 14 sets bits 2, 4 and 8, so BaseConfig's defaulting constructor gives displayTitle
        // null, titleMap null and group 0. Only the name comes from the caller, and BaseConfig
        // checks it for null before the line below runs.
        super(name, null, null, 0, 14, null);
        Intrinsics.checkNotNullParameter(name, "name");
        this.x = x;
        this.y = y;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
        this.displayScale = displayScale;
    }

    public final double getDisplayScale() {
        return this.displayScale;
    }

    public final double getRotation() {
        return this.rotation;
    }

    public final double getScaleX() {
        return this.scaleX;
    }

    public final double getScaleY() {
        return this.scaleY;
    }

    public final double getX() {
        return this.x;
    }

    public final double getY() {
        return this.y;
    }

    public final void setDisplayScale(double displayScale) {
        this.displayScale = displayScale;
    }

    public final void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public final void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public final void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    public final void setX(double x) {
        this.x = x;
    }

    public final void setY(double y) {
        this.y = y;
    }
}
