/*
 * Animatable float property named Scale that sends a spring's value to one of two targets. The
 * target object passed to getValue and setValue is ignored, so the value goes to owner whatever
 * object the spring animates.
 */
package app.checkbox;

import miuix.animation.property.FloatProperty;

public final class ScaleProperty extends FloatProperty {
    public final CheckBoxAnimator owner;
    // 0 drives the drawable's scale, anything else the scale of the dots
    public final int type;

    public ScaleProperty(CheckBoxAnimator owner, int type) {
        super("Scale");
        this.type = type;
        this.owner = owner;
    }

    @Override // FloatProperty
    public final float getValue(Object obj) {
        switch (this.type) {
            case 0:
                // Reads back the drawable's field c, the same field setValue writes for type 0.
                return this.owner.drawable.c;
            default:
                return this.owner.scale;
        }
    }

    @Override // FloatProperty
    public final void setValue(Object obj, float value) {
        switch (this.type) {
            case 0:
                this.owner.drawable.c = value;
                break;
            default:
                CheckBoxAnimator checkBoxAnimator = this.owner;
                // The ring, both dots and the animator all receive the same value, so they stay in
                // step; getValue reads it back from owner.scale.
                checkBoxAnimator.outerRing.scale = value;
                checkBoxAnimator.innerDot.scale = value;
                checkBoxAnimator.outerDot.scale = value;
                checkBoxAnimator.scale = value;
                break;
        }
    }
}
