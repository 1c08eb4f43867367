/*
 * A FrameLayout that, after inflation, sets its background from a themed drawable unless the theme
 * selects card style by the same test the preferences use. Both theme values come from one styled
 * array, which is recycled after use.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import blur.BlurController;

public class PreferenceCategoryLayout extends FrameLayout {

    public PreferenceCategoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        TypedArray ta = getContext().obtainStyledAttributes(
                new int[]{
                        2130970115,
                        2130970167,
                }
        );
        // getInt falls back to 1 when the theme lacks the attribute, so only the version level
        // then decides.
        int cardResId = ta.getInt(0, 1);
        // outside card style the themed background is applied
        if (cardResId != 2 && !(BlurController.getVersionLevel() > 1 && cardResId == 1)) {
            // The drawable is read before recycle, which follows.
            setBackground(ta.getDrawable(1));
        }
        ta.recycle();
    }
}
