// Stand-in for the maker's UI library (miuix.preference.DropDownPreference): a row whose value (a0) is
// picked from its entries in a spinner (c0, fed by the adapter Y) shown in the row's widget frame;
// l0 applies a picked entry, K stores a value, h0 also shows the picked text in the row.
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import androidx.preference.PreferenceViewHolder;
import miuix.appcompat.widget.Spinner;

public class DropDownPreference extends BasePreference {
    public final ArrayAdapter<CharSequence> Y;
    public String a0;
    public final Spinner c0;
    public boolean h0;
    private CharSequence[] entryValues;

    public final AdapterView.OnItemSelectedListener l0 = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (entryValues == null || position < 0 || position >= entryValues.length) {
                return;
            }
            String value = entryValues[position].toString();
            if (!value.equals(a0) && callChangeListener(value)) {
                K(value);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    public DropDownPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        Y = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.entries, android.R.attr.entryValues});
            CharSequence[] entries = ta.getTextArray(0);
            entryValues = ta.getTextArray(1);
            ta.recycle();
            if (entries != null) {
                Y.addAll(entries);
            }
        }
        c0 = new Spinner(context);
        c0.setAdapter(Y);
    }

    public void K(String value) {
        boolean changed = !android.text.TextUtils.equals(a0, value);
        a0 = value;
        persistString(value);
        if (changed) {
            notifyChanged();
        }
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        K(getPersistedString((String) defaultValue));
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View frame = holder.findViewById(android.R.id.widget_frame);
        if (frame instanceof ViewGroup && c0.getParent() != frame) {
            if (c0.getParent() != null) {
                ((ViewGroup) c0.getParent()).removeView(c0);
            }
            ((ViewGroup) frame).addView(c0);
            frame.setVisibility(View.VISIBLE);
        }
        if (entryValues != null) {
            for (int i = 0; i < entryValues.length; i++) {
                if (entryValues[i].toString().equals(a0)) {
                    c0.setSelection(i);
                }
            }
        }
        c0.setOnItemSelectedListener(l0);
    }
}
