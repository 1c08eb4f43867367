package hypermenu;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of a popup menu. A row whose id keys subAdapters opens that adapter as a sub-menu; rows
 * of one group (groups, by group id) are a single choice: checkedStates holds it by row for the
 * main menu, selections by group for a sub-menu.
 */
public class HyperMenuAdapter extends HyperMenuBaseAdapter {
    public final Context context;
    public final ArrayList entries = new ArrayList();
    public final HashMap subAdapters = new HashMap();
    public final HashMap groups = new HashMap();
    public final SparseBooleanArray checkedStates = new SparseBooleanArray();
    public final HashMap selections = new HashMap();

    public HyperMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public HyperMenuEntry getEntry(int position) {
        return position >= 0 && position < entries.size() ? (HyperMenuEntry) entries.get(position) : null;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    /** The row's menu item: click callbacks hand it on as a MenuItem. */
    @Override
    public Object getItem(int position) {
        HyperMenuEntry entry = getEntry(position);
        return entry != null ? entry.menuItem : null;
    }

    @Override
    public long getItemId(int position) {
        HyperMenuEntry entry = getEntry(position);
        return entry != null ? entry.id : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView : new CheckedTextView(context);
        HyperMenuEntry entry = getEntry(position);
        row.setText(entry != null && entry.menuItem != null ? entry.menuItem.getTitle() : null);
        boolean checked = checkedStates.get(position);
        if (entry instanceof HyperMenuItemEntry) {
            checked = checked || ((HyperMenuItemEntry) entry).checkState == 3;
        }
        row.setChecked(checked);
        row.setEnabled(entry == null || entry.menuItem == null || entry.menuItem.isEnabled());
        return row;
    }
}
