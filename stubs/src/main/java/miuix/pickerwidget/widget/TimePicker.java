// Stand-in for the maker's UI library (miuix.pickerwidget.widget.TimePicker).
package miuix.pickerwidget.widget;

import android.content.Context;
import android.util.AttributeSet;

public class TimePicker extends android.widget.FrameLayout {
    public TimePicker(Context context) {
        super(context);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
