// Stand-in for the maker's UI library (miuix.preference.RadioButtonPreference): a two-state row of a
// radio group; checking it from a click never unchecks it (a radio row is left by picking another).
package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;

public class RadioButtonPreference extends BaseCheckBoxPreference {
    public RadioButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioButtonPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onClick() {
        if (!isChecked()) {
            super.onClick();
        }
    }
}
