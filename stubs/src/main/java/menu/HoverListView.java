// Stand-in for the maker's UI library (its menu list view): a ListView whose hover state is
// resolved by a posted job (resolveHoverRunnable), which then refreshes the drawable state.
package menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class HoverListView extends ListView {
    /** The pending hover-resolving job, null when none is posted. */
    public Runnable resolveHoverRunnable;

    public HoverListView(Context context) {
        super(context);
    }

    public HoverListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
