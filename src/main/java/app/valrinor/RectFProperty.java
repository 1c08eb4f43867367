/*
 * Adapts the fields of a RectSpringAnim to the dynamic-animation float property API, with one
 * instance per field chosen by index: 0 centre X, 1 centre Y, 2 width, 3 height, 4 ratio, 5
 * radius, and any other index alpha. getValue reads the matching field. setValue writes it and
 * then asks RectSpringAnim whether this property's spring should raise the shared update. Index 5
 * also derives the four entries of tempValues from how far the radius has moved.
 */
package app.valrinor;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

public final class RectFProperty extends FloatPropertyCompat {
    /**
     * Values outside 0 to 5 all map to alpha, in both getValue and setValue.
     */
    public final int index;

    /**
     * str is the name handed to FloatPropertyCompat; i picks the field and also which spring
     * setValue checks before notifying.
     */
    public RectFProperty(String str, int i) {
        super(str);
        this.index = i;
    }

    @Override // androidx.dynamicanimation.animation.FloatPropertyCompat
    public final float getValue(Object obj) {
        switch (this.index) {
            case 0:
                return ((RectSpringAnim) obj).startCenterX;
            case 1:
                return ((RectSpringAnim) obj).startCenterY;
            case 2:
                return ((RectSpringAnim) obj).startWidth;
            case 3:
                return ((RectSpringAnim) obj).startHeight;
            case 4:
                return ((RectSpringAnim) obj).startRatio;
            case 5:
                return ((RectSpringAnim) obj).startRadiusValue;
            default:
                return ((RectSpringAnim) obj).startAlpha;
        }
    }

    @Override // androidx.dynamicanimation.animation.FloatPropertyCompat
    public final void setValue(Object obj, float value) {
        switch (this.index) {
            case 0: {
                RectSpringAnim rectSpringAnim = (RectSpringAnim) obj;
                if (!rectSpringAnim.endRequested) {
                    System.currentTimeMillis();
                }
                rectSpringAnim.startCenterX = value;
                // Only notifies when no spring added after this one is running, so a frame with
                // several springs moving fires a single update instead of one per property.
                if (RectSpringAnim.isLastRunning(rectSpringAnim, rectSpringAnim.centerXSpring)) {
                    RectSpringAnim.notifyUpdate(rectSpringAnim);
                    return;
                }
                return;
            }
            case 1: {
                RectSpringAnim rectSpringAnim = (RectSpringAnim) obj;
                if (!rectSpringAnim.endRequested) {
                    System.currentTimeMillis();
                }
                rectSpringAnim.startCenterY = value;
                if (RectSpringAnim.isLastRunning(rectSpringAnim, rectSpringAnim.centerYSpring)) {
                    RectSpringAnim.notifyUpdate(rectSpringAnim);
                    return;
                }
                return;
            }
            case 2: {
                RectSpringAnim rectSpringAnim = (RectSpringAnim) obj;
                if (!rectSpringAnim.endRequested) {
                    System.currentTimeMillis();
                }
                rectSpringAnim.startWidth = value;
                if (RectSpringAnim.isLastRunning(rectSpringAnim, rectSpringAnim.widthSpring)) {
                    RectSpringAnim.notifyUpdate(rectSpringAnim);
                    return;
                }
                return;
            }
            case 3: {
                RectSpringAnim rectSpringAnim = (RectSpringAnim) obj;
                if (!rectSpringAnim.endRequested) {
                    System.currentTimeMillis();
                }
                rectSpringAnim.startHeight = value;
                if (RectSpringAnim.isLastRunning(rectSpringAnim, rectSpringAnim.heightSpring)) {
                    RectSpringAnim.notifyUpdate(rectSpringAnim);
                    return;
                }
                return;
            }
            case 4: {
                RectSpringAnim rectSpringAnim = (RectSpringAnim) obj;
                if (!rectSpringAnim.endRequested) {
                    System.currentTimeMillis();
                }
                rectSpringAnim.startRatio = value;
                if (RectSpringAnim.isLastRunning(rectSpringAnim, rectSpringAnim.ratioSpring)) {
                    RectSpringAnim.notifyUpdate(rectSpringAnim);
                    return;
                }
                return;
            }
            case 5: {
                RectSpringAnim rectSpringAnim = (RectSpringAnim) obj;
                if (!rectSpringAnim.endRequested) {
                    System.currentTimeMillis();
                }
                rectSpringAnim.startRadiusValue = value;
                // deltaValues, startValues, endValues and tempValues are indexed 0 to 3, with the
                // radius at 0, so each needs at least four entries.
                float[] deltas = rectSpringAnim.deltaValues;
                float radiusDelta = deltas[0];
                float[] values = rectSpringAnim.tempValues;
                // A zero radius delta would make the fraction a division by zero, so the end
                // values are copied instead.
                if (radiusDelta != 0.0f) {
                    // Interpolate the remaining values by the radius progress
                    float fraction = (value - rectSpringAnim.startRadius) / radiusDelta;
                    // Entry 0 is the radius itself rather than an interpolated value.
                    values[0] = value;
                    float start1 = rectSpringAnim.startValues[1];
                    float delta1 = deltas[1];
                    values[1] = (fraction * delta1) + start1;
                    float start2 = rectSpringAnim.startValues[2];
                    float delta2 = deltas[2];
                    values[2] = (fraction * delta2) + start2;
                    float start3 = rectSpringAnim.startValues[3];
                    float delta3 = deltas[3];
                    values[3] = (fraction * delta3) + start3;
                } else {
                    // All four entries take endValues, the radius included, so values[0] can
                    // differ from value on this path.
                    System.arraycopy(rectSpringAnim.endValues, 0, values, 0, 4);
                }
                // tempValues is filled before this check, so it already matches startRadiusValue
                // by the time notifyUpdate can run.
                if (RectSpringAnim.isLastRunning(rectSpringAnim, rectSpringAnim.radiusSpring)) {
                    RectSpringAnim.notifyUpdate(rectSpringAnim);
                    return;
                }
                return;
            }
            default: {
                // Every index other than 0 to 5 lands here, writes startAlpha and is checked
                // against alphaSpring.
                RectSpringAnim rectSpringAnim = (RectSpringAnim) obj;
                if (!rectSpringAnim.endRequested) {
                    System.currentTimeMillis();
                }
                rectSpringAnim.startAlpha = value;
                if (RectSpringAnim.isLastRunning(rectSpringAnim, rectSpringAnim.alphaSpring)) {
                    RectSpringAnim.notifyUpdate(rectSpringAnim);
                    return;
                }
                return;
            }
        }
    }
}
