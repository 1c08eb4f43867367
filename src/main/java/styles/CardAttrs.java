package styles;

import com.xiaomi.subscreencenter.R;

/**
 * Attributes of a card drawable: 0 color, 1 radius, 2 bottom, 3 left, 4 right, 5 top, 6 corner
 * type, 7 rounded outline.
 */
public abstract class CardAttrs {
    public static final int[] cardDrawable = R.styleable.CardDrawable;
}
