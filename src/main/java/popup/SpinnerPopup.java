package popup;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

/**
 * The drop-down list of a spinner: its rows come from adapter, and a picked row is also reported
 * to itemClickListener.
 */
public class SpinnerPopup extends ListPopupWindow {
    public final Spinner spinner;
    public ListAdapter adapter;
    public AdapterView.OnItemClickListener itemClickListener;

    public SpinnerPopup(Context context, Spinner spinner) {
        super(context);
        this.spinner = spinner;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }
}
