/*
 * Hover listener for a FilterSortView tab that reads TabView.k and returns false, so it never
 * consumes a hover event.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import miuix.miuixbasewidget.widget.FilterSortView;

public final class TabHoverListener implements View.OnHoverListener {
    public final FilterSortView.TabView tabView;

    public TabHoverListener(FilterSortView.TabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public final boolean onHover(View view, MotionEvent motionEvent) {
        int i = FilterSortView.TabView.k;
        return false;
    }
}
