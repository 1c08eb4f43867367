// Stand-in for the maker's UI library (miuix.appcompat.internal.app.widget.ActionBarContextView):
// the bar shown for a contextual action mode: its title; w(boolean) turns the background blur on.
package miuix.appcompat.internal.app.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ActionBarContextView extends FrameLayout implements x_2 {
    private final TextView titleView;
    public boolean applyBgBlur;

    public ActionBarContextView(Context context) {
        super(context);
        titleView = new TextView(context);
        addView(titleView);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void w(boolean blur) {
        applyBgBlur = blur;
    }
}
