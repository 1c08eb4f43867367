// Stand-in for the maker's UI library (miuix.appcompat.widget.Spinner): a Spinner that remembers the
// selection to restore (f).
package miuix.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Spinner extends android.widget.Spinner {
    public int f = -1;

    public Spinner(Context context) {
        super(context);
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position) {
        f = position;
        super.setSelection(position);
    }
}
