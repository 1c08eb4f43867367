// Stand-in for the maker's UI library (miuix.miuixbasewidget.widget.FilterSortView).
package miuix.miuixbasewidget.widget;

import android.content.Context;
import android.util.AttributeSet;

public class FilterSortView extends android.widget.FrameLayout {
    public FilterSortView(Context context) {
        super(context);
    }

    public FilterSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
