/*
 * Handles a FilterSortView tab click in three steps: it first updates the tab through TabView's
 * static helpers, then calls the wrapped listener, then plays haptic feedback.
 */
package app.ui;

import android.view.View;

import miuix.miuixbasewidget.widget.FilterSortView;
import miuix.view.HapticCompat;

public final class TabClickListener implements View.OnClickListener {
    public final FilterSortView.TabView tabView;
    public final View.OnClickListener listener;

    public TabClickListener(FilterSortView.TabView tabView, View.OnClickListener onClickListener) {
        this.tabView = tabView;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        FilterSortView.TabView tabView = this.tabView;
        if (tabView.c) {
            if (tabView.e) {
                FilterSortView.TabView.a(tabView, !tabView.d);
            }
        } else {
            FilterSortView.TabView.c(tabView);
        }
        this.listener.onClick(view);
        // Only when HapticCompat.a equals the string "2.0" is code 204 performed through the tab's
        // own object; any other value uses HapticCompat.performHapticFeedback on the clicked view.
        if (HapticCompat.a.equals("2.0")) {
            FilterSortView.TabView.b(tabView).perform(204);
        } else {
            HapticCompat.performHapticFeedback(view, miuix.view.d_2.k);
        }
    }
}
