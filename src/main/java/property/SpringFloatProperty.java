package property;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

import app.valrinor.RectTransSpringAnim;

/**
 * Adapts one float of a RectTransSpringAnim to the dynamic-animation API: index 1 is the rect's
 * left edge, 2 the blur progress (0 to 100). Each change reports one frame, from the last running
 * spring only.
 */
public final class SpringFloatProperty extends FloatPropertyCompat<RectTransSpringAnim> {
    public final int index;

    public SpringFloatProperty(String name, int index) {
        super(name);
        this.index = index;
    }

    @Override
    public final float getValue(RectTransSpringAnim anim) {
        return this.index == 1 ? anim.currentLeft : anim.progress;
    }

    @Override
    public final void setValue(RectTransSpringAnim anim, float value) {
        if (this.index == 1) {
            anim.currentLeft = value;
            if (RectTransSpringAnim.isLastRunning(anim, anim.rectSpring)) {
                RectTransSpringAnim.notifyUpdate(anim);
            }
        } else {
            anim.progress = value;
            if (RectTransSpringAnim.isLastRunning(anim, anim.blurSpring)) {
                RectTransSpringAnim.notifyUpdate(anim);
            }
        }
    }
}
