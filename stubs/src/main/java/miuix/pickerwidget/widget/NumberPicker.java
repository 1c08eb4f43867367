// Stand-in for the maker's UI library (miuix.pickerwidget.widget.NumberPicker).
package miuix.pickerwidget.widget;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.LinearLayout {
    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
