// Stand-in for the maker's UI library (miuix.pickerwidget.widget.DateTimePicker): picks a day and a
// time (a day offset from today and a TimePicker); calendarCache keeps the date formatters' calendar,
// one per thread, filled by the formatters on first use.
package miuix.pickerwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DateTimePicker extends LinearLayout {
    public static final ThreadLocal calendarCache = new ThreadLocal();

    public final NumberPicker dayPicker;
    public final TimePicker timePicker;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        dayPicker = new NumberPicker(context);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(365);
        dayPicker.setWrapSelectorWheel(false);
        timePicker = new TimePicker(context);
        addView(dayPicker);
        addView(timePicker);
    }

}
