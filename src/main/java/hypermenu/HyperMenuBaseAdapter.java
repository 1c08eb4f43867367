package hypermenu;

import android.widget.BaseAdapter;

/**
 * An adapter whose rows are {@link HyperMenuEntry}s.
 */
public abstract class HyperMenuBaseAdapter extends BaseAdapter {
    public abstract HyperMenuEntry getEntry(int position);
}
