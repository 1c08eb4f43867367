// Stand-in for the maker's UI library (miuix.pickerwidget.widget.TimePicker): an hour and a minute
// NumberPicker; a is the 24-hour mode, b whether the time is after noon (flipped when the 12-hour
// picker steps between 11 and 12, b() then shows it); a() reports the time to the listener.
package miuix.pickerwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TimePicker extends LinearLayout {
    public interface OnTimeChangedListener {
        void onTimeChanged(TimePicker view, int hourOfDay, int minute);
    }

    public boolean a;
    public boolean b;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    private final TextView amPmView;
    private OnTimeChangedListener listener;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hourPicker = new NumberPicker(context);
        minutePicker = new NumberPicker(context);
        minutePicker.setMaxValue(59);
        amPmView = new TextView(context);
        addView(hourPicker);
        addView(minutePicker);
        addView(amPmView);
        hourPicker.setOnValueChangedListener((p, oldVal, newVal) -> {
            if (!a && ((oldVal == 11 && newVal == 12) || (oldVal == 12 && newVal == 11))) {
                b ^= true;
                b();
            }
            a();
        });
        minutePicker.setOnValueChangedListener((p, oldVal, newVal) -> a());
        set24HourView(false);
    }

    public void set24HourView(boolean is24) {
        int hour = getCurrentHour();
        a = is24;
        hourPicker.setMinValue(is24 ? 0 : 1);
        hourPicker.setMaxValue(is24 ? 23 : 12);
        setCurrentHour(hour);
    }

    public int getCurrentHour() {
        int h = hourPicker.getValue();
        if (a) {
            return h;
        }
        return (h % 12) + (b ? 12 : 0);
    }

    public void setCurrentHour(int hourOfDay) {
        if (a) {
            hourPicker.setValue(hourOfDay);
        } else {
            b = hourOfDay >= 12;
            int h = hourOfDay % 12;
            hourPicker.setValue(h == 0 ? 12 : h);
        }
        b();
    }

    public int getCurrentMinute() {
        return minutePicker.getValue();
    }

    public void setCurrentMinute(int minute) {
        minutePicker.setValue(minute);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    /** Reports the current time. */
    public void a() {
        if (listener != null) {
            listener.onTimeChanged(this, getCurrentHour(), getCurrentMinute());
        }
    }

    /** Shows before/after noon. */
    public void b() {
        amPmView.setVisibility(a ? GONE : VISIBLE);
        amPmView.setText(b ? "PM" : "AM");
    }
}
