package app.preference;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Gives a card row the shape of its place in the group: the background gets the position state
 * (single, first, middle or last), so the top corners round on the first row, the bottom ones on
 * the last and all four on a single row.
 */
public final class CardStyleHelper {

    private CardStyleHelper() {
    }

    public static int[] statesFor(int state) {
        switch (state) {
            case 1:
                return GroupedPreferenceAdapter.STATE_SINGLE;
            case 2:
                return GroupedPreferenceAdapter.STATE_FIRST;
            case 3:
                return GroupedPreferenceAdapter.STATE_MIDDLE;
            case 4:
                return GroupedPreferenceAdapter.STATE_LAST;
            default:
                return new int[0];
        }
    }

    /** radius: the adapter's blink radius factor; the shape does not use it. */
    public static void applyPositionState(View view, int state, float radius) {
        Drawable background = view.getBackground();
        if (background == null) {
            return;
        }
        StateWrapperDrawable wrapper;
        if (background instanceof StateWrapperDrawable) {
            wrapper = (StateWrapperDrawable) background;
        } else {
            wrapper = new StateWrapperDrawable(background);
            view.setBackground(wrapper);
        }
        wrapper.setExtraState(statesFor(state));
    }
}
