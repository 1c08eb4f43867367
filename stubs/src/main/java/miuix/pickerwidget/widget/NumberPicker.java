// Stand-in for the maker's UI library (miuix.pickerwidget.widget.NumberPicker): picks an int in
// [min, max] (or one of the displayed values): an input text (mInputText) between a minus and a
// plus button; changeValueByOne steps (wrapping around), typing a value and leaving the field sets
// it. a0 marks a change made from the keyboard.
package miuix.pickerwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class NumberPicker extends LinearLayout {
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public final EditText mInputText;
    public long mLongPressUpdateInterval = 300;
    public boolean a0;
    private int minValue;
    private int maxValue;
    private int value;
    private String[] displayedValues;
    private boolean wrap = true;
    private OnValueChangeListener listener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        Button up = new Button(context);
        up.setText("+");
        up.setOnClickListener(v -> changeValueByOne(true));
        mInputText = new EditText(context);
        mInputText.setGravity(Gravity.CENTER);
        mInputText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                setValueInternal(getSelectedPos(mInputText.getText().toString()), true);
            }
        });
        Button down = new Button(context);
        down.setText("-");
        down.setOnClickListener(v -> changeValueByOne(false));
        addView(up);
        addView(mInputText);
        addView(down);
        updateInputTextView();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setMinValue(int min) {
        minValue = min;
        maxValue = Math.max(maxValue, min);
        setValueInternal(value, false);
    }

    public void setMaxValue(int max) {
        maxValue = max;
        minValue = Math.min(minValue, max);
        setValueInternal(value, false);
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setDisplayedValues(String[] values) {
        displayedValues = values;
        updateInputTextView();
    }

    public void setWrapSelectorWheel(boolean wrap) {
        this.wrap = wrap;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int v) {
        setValueInternal(v, false);
    }

    public void setValueInternal(int v, boolean notify) {
        if (wrap && maxValue > minValue) {
            int range = maxValue - minValue + 1;
            v = minValue + Math.floorMod(v - minValue, range);
        } else {
            v = Math.max(minValue, Math.min(maxValue, v));
        }
        int old = value;
        value = v;
        updateInputTextView();
        if (notify && old != v && listener != null) {
            listener.onValueChange(this, old, v);
        }
    }

    public void changeValueByOne(boolean increment) {
        setValueInternal(value + (increment ? 1 : -1), true);
    }

    /** The value a typed text stands for (a displayed value's position, or the number). */
    public int getSelectedPos(String text) {
        if (displayedValues != null) {
            for (int k = 0; k < displayedValues.length; k++) {
                if (displayedValues[k].equalsIgnoreCase(text)) {
                    return minValue + k;
                }
            }
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return minValue;
        }
    }

    public void updateInputTextView() {
        String text = displayedValues != null && value - minValue < displayedValues.length
                ? displayedValues[value - minValue] : String.valueOf(value);
        mInputText.setText(text);
    }
}
