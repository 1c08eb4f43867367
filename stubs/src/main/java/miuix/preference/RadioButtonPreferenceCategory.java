// Stand-in for the maker's UI library (miuix.preference.RadioButtonPreferenceCategory): a category of
// radio button rows; d0 draws dividers between the rows in card mode.
package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;

public class RadioButtonPreferenceCategory extends PreferenceCategory {
    public boolean d0 = true;

    public RadioButtonPreferenceCategory(Context context) {
        super(context);
    }

    public RadioButtonPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
