/*
 * Array-backed list adapter whose behaviour depends on which constructor built it. The item-array
 * constructor sets mode 0 and styles each freshly inflated row. The resource-and-objects
 * constructor sets mode 1 and reports each row's position as its id.
 */
package app.actionsheet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashMap;

import app.theme.ListItemStyler;

public final class ChoiceAdapter extends ArrayAdapter {
    /**
     * Set only by the constructors: 0 for the CharSequence-array form, 1 for the Object-array
     * form; it selects the branches below.
     */
    public final int mode;

    public ChoiceAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
        super(context, resource, textViewResourceId, objects);
        this.mode = 1;
    }

    @Override
    public final boolean hasStableIds() {
        // Both branches return true, so ids are reported stable in every mode.
        switch (this.mode) {
            case 0:
                return true;
            default:
                return true;
        }
    }

    @Override
    public long getItemId(int position) {
        switch (this.mode) {
            case 1:
                return (long) position;
            default:
                return super.getItemId(position);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        switch (this.mode) {
            case 0:
                View view2 = super.getView(position, view, viewGroup);
                TextView textView = (TextView) view2.findViewById(android.R.id.text1);
                // A null convertView means the row was just inflated, so styling runs once per row
                // view rather than again on each recycle.
                if (view == null) {
                    ListItemStyler.apply(view2);
                }
                return view2;
            default:
                return super.getView(position, view, viewGroup);
        }
    }

    public ChoiceAdapter(Context context, int resource, CharSequence[] items, HashMap hashMap) {
        super(context, resource, android.R.id.text1, items);
        this.mode = 0;
    }
}
