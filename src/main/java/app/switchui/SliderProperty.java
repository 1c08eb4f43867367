/*
 * Lets SpringAnimation drive one of three SwitchThumbHelper fields as a float: kind 0 maps to
 * travel, 1 to thumbScale, and any other kind to checkProgress. The animated object is cast to
 * CompoundButton, but the value is always read from and written to owner.
 */
package app.switchui;

import android.widget.CompoundButton;

import miuix.animation.property.FloatProperty;

public final class SliderProperty extends FloatProperty {
    public final int kind;
    public final SwitchThumbHelper owner;

    public SliderProperty(SwitchThumbHelper helper, int i) {
        // The name follows the kind, and kind 0 or any kind other than 1 or 2 is named
        // SliderOffset.
        super(i == 1 ? "SliderScale" : i == 2 ? "MaskCheckedSlideBarAlpha" : "SliderOffset");
        this.kind = i;
        this.owner = helper;
    }

    @Override
    public final float getValue(Object obj) {
        switch (this.kind) {
            case 0:
                CompoundButton button = (CompoundButton) obj;
                return owner.travel;
            case 1:
                CompoundButton button2 = (CompoundButton) obj;
                return owner.thumbScale;
            default:
                CompoundButton button3 = (CompoundButton) obj;
                return owner.checkProgress;
        }
    }

    @Override
    public final void setValue(Object obj, float f) {
        switch (this.kind) {
            case 0:
                CompoundButton button = (CompoundButton) obj;
                SwitchThumbHelper h = owner;
                // travel is an int, so the spring's value is truncated toward zero (37.8 becomes
                // 37). Only this kind invalidates here; the other two rely on the redraw listener
                // attached to their springs.
                h.travel = (int) f;
                h.button.invalidate();
                break;
            case 1:
                CompoundButton button2 = (CompoundButton) obj;
                owner.thumbScale = f;
                break;
            default:
                CompoundButton button3 = (CompoundButton) obj;
                owner.checkProgress = f;
                break;
        }
    }
}
