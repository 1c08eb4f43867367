package views;

import android.view.View;

/** Keeps the view a view-based helper works on. */
public final class ViewTracker {
    public View view;

    public ViewTracker(View view) {
        this.view = view;
    }
}
