// Stand-in for the maker's UI library (miuix.preference.RadioSetPreferenceCategory): a group headed
// by a radio row; the group is checked when its head row is. checkListener hears the check changes
// and clicks of the rows in the group.
package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import app.preference.PreferenceCheckListener;

public class RadioSetPreferenceCategory extends PreferenceCategory implements Checkable {
    private boolean checked;
    public PreferenceCheckListener checkListener;

    public RadioSetPreferenceCategory(Context context) {
        super(context);
    }

    public RadioSetPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            notifyChanged();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
