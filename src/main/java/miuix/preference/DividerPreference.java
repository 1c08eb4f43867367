/*
 * A preference row used as a divider. It stays visible only when the theme selects card style. The
 * constructor resets three flags with false defaults, and each bind hides the row in any other
 * style.
 */
package miuix.preference;

import preference.PreferenceAttrs;

import androidx.preference.PreferenceViewHolder;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import blur.BlurController;

public class DividerPreference extends BasePreference {

    public DividerPreference(Context context, AttributeSet attrs) {
        super(context, attrs, 2130969271, 2131886551);

        // These reads replace the values loadAttributes set in the base constructor. titleEnabled
        // is left as loaded.
        TypedArray ta = context.obtainStyledAttributes(
                attrs,
                PreferenceAttrs.BASE);
        clickable = ta.getBoolean(2, false);
        checkboxChecked = ta.getBoolean(1, false);
        summaryEnabled = ta.getBoolean(3, false);
        ta.recycle();
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        boolean visible;
        int[] attrs = new int[]{2130970115};
        TypedArray ta = getContext().obtainStyledAttributes(attrs);
        int cardResId = ta.getInt(0, 1);
        // the divider is only shown in card style
        visible = cardResId == 2 || (BlurController.getVersionLevel() > 1 && cardResId == 1);
        ta.recycle();
        // This method only ever hides the row. It never sets it back to VISIBLE.
        if (!visible) {
            holder.itemView.setVisibility(View.GONE);
        }
    }
}
