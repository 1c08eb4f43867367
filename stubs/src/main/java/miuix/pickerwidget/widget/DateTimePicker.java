// Stand-in for the maker's UI library (miuix.pickerwidget.widget.DateTimePicker).
package miuix.pickerwidget.widget;

import android.content.Context;
import android.util.AttributeSet;

public class DateTimePicker extends android.widget.LinearLayout {
    public DateTimePicker(Context context) {
        super(context);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
