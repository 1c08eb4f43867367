// Stand-in for the maker's UI library (miuix.miuixbasewidget.widget.FilterSortView2).
package miuix.miuixbasewidget.widget;

import android.content.Context;
import android.util.AttributeSet;

public class FilterSortView2 extends android.widget.FrameLayout {
    public FilterSortView2(Context context) {
        super(context);
    }

    public FilterSortView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
