/*
 * Handles focus changes on a number picker's text input. Gaining focus selects all the text;
 * losing it clears the selection and commits the typed text as the picker's value, or redraws the
 * shown value if the field is empty.
 */
package widget.picker;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import miuix.pickerwidget.widget.NumberPicker;

public final class NumberPickerFocusListener implements View.OnFocusChangeListener {
    public final NumberPicker picker;

    public NumberPickerFocusListener(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        NumberPicker picker = this.picker;
        EditText mTextInputEdit = picker.mInputText;
        if (focused) {
            mTextInputEdit.selectAll();
            return;
        }
        mTextInputEdit.setSelection(0, 0);
        String text = String.valueOf(((TextView) view).getText());
        // Empty text restores the field from the current value instead of trying to parse nothing.
        if (TextUtils.isEmpty(text)) {
            picker.updateInputTextView();
        } else {
            picker.setValueInternal(picker.getSelectedPos(text.toString()), true);
        }
    }
}
