// Stand-in for the maker's UI library (miuix.internal.view.RadioButtonAnimatedStateListDrawable): the
// radio button's state drawable; drawn and animated like the check box's.
package miuix.internal.view;

import android.content.res.Resources;
import app.checkbox.DrawableStateBase;

public class RadioButtonAnimatedStateListDrawable extends CheckBoxAnimatedStateListDrawable {
    public RadioButtonAnimatedStateListDrawable(Resources res, Resources.Theme theme, DrawableStateBase state) {
        super(res, theme, state);
    }
}
