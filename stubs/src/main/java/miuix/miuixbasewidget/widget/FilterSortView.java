// Stand-in for the maker's UI library (miuix.miuixbasewidget.widget.FilterSortView): a row of filter tabs, one
// selected at a time; a selected tab that allows it (e) is tapped again to flip its sort order (d);
// b gives a tab's haptic helper.
package miuix.miuixbasewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.haptic.HapticHelper;

public class FilterSortView extends LinearLayout {
    public FilterSortView(Context context) {
        this(context, null);
    }

    public FilterSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public static class TabView extends LinearLayout {
        /** Hover feedback kind. */
        public static int k;
        public final TextView a;
        /** Selected, descending, whether a selected tab flips its order. */
        public boolean c;
        public boolean d;
        public boolean e = true;
        private HapticHelper haptic;

        public TabView(Context context) {
            super(context);
            a = new TextView(context);
            addView(a);
        }

        /** Sets the sort order. */
        public static void a(TabView tab, boolean descending) {
            tab.d = descending;
            tab.refreshDrawableState();
        }

        /** The tab's haptic feedback helper, made on first use. */
        public static HapticHelper b(TabView tab) {
            if (tab.haptic == null) {
                tab.haptic = new HapticHelper(tab.getContext());
            }
            return tab.haptic;
        }

        /** Selects the tab (and deselects its siblings). */
        public static void c(TabView tab) {
            if (tab.getParent() instanceof ViewGroup) {
                ViewGroup row = (ViewGroup) tab.getParent();
                for (int i = 0; i < row.getChildCount(); i++) {
                    if (row.getChildAt(i) instanceof TabView) {
                        TabView other = (TabView) row.getChildAt(i);
                        other.c = other == tab;
                        other.setSelected(other.c);
                    }
                }
            } else {
                tab.c = true;
                tab.setSelected(true);
            }
        }
    }
}
