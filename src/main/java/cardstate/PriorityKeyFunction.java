/*
 * Stores a card drawable's look as plain ints and one boolean. Each newDrawable call hands this
 * same state object to a new CardDrawable, while the copy constructor makes a separate state with
 * equal values.
 */
package cardstate;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.miui.support.drawable.CardDrawable;

/**
 * The shared state of a CardDrawable: its color, padding, radius, corner type and outline flag, and
 * the overlay colors of its press states; new drawables from it get a copy.
 */
public class PriorityKeyFunction extends Drawable.ConstantState {
    public int color;
    public int radius;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int cornerType;
    public boolean roundedOutline;
    public int cornerRadius;
    public int normalState;
    public int pressedState;
    public int hoveredState;
    public int focusedState;
    public int disabledState;
    public int checkedState;
    public int activatedState;
    public int selectedState;

    public PriorityKeyFunction() {
    }

    /**
     * Copies all seventeen fields one by one; a field added to the class must be added here as
     * well, or copies lose it.
     */
    public PriorityKeyFunction(PriorityKeyFunction other) {
        color = other.color;
        radius = other.radius;
        left = other.left;
        top = other.top;
        right = other.right;
        bottom = other.bottom;
        cornerType = other.cornerType;
        roundedOutline = other.roundedOutline;
        cornerRadius = other.cornerRadius;
        normalState = other.normalState;
        pressedState = other.pressedState;
        hoveredState = other.hoveredState;
        focusedState = other.focusedState;
        disabledState = other.disabledState;
        checkedState = other.checkedState;
        activatedState = other.activatedState;
        selectedState = other.selectedState;
    }

    @Override
    public Drawable newDrawable() {
        // Passes this state itself, not a copy, and null resources.
        return new CardDrawable(this, null);
    }

    @Override
    public Drawable newDrawable(Resources res) {
        return new CardDrawable(this, res);
    }

    @Override
    public int getChangingConfigurations() {
        // Returning 0 marks no configuration change as one this state depends on.
        return 0;
    }
}
