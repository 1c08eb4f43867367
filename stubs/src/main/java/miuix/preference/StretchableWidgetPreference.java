// Stand-in for the maker's UI library (miuix.preference.StretchableWidgetPreference): a row that
// expands and folds the widget below it on a click; e0 is the expanded state.
package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;

public class StretchableWidgetPreference extends BasePreference {
    public boolean e0;

    public StretchableWidgetPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        e0 = !e0;
        notifyChanged();
        super.onClick();
    }
}
