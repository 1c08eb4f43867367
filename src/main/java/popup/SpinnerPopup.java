package popup;

import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Spinner;

/**
 * The drop-down list of a spinner: its rows come from adapter, and a picked row is also reported
 * to itemClickListener.
 */
public class SpinnerPopup {
    public final Spinner spinner;
    public ListAdapter adapter;
    public AdapterView.OnItemClickListener itemClickListener;

    public SpinnerPopup(Spinner spinner) {
        this.spinner = spinner;
    }
}
