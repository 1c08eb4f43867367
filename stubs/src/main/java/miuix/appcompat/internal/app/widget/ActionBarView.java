// Stand-in for the maker's UI library (miuix.appcompat.internal.app.widget.ActionBarView): the bar
// at the top of a miuix activity: a back button (id "back", goes back in the activity) and the title.
package miuix.appcompat.internal.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;
import subscreen.widget.SubtitleController;

public class ActionBarView extends LinearLayout {
    public final ImageButton backButton;
    public final TextView titleView;
    /** Whether the bar blurs what is behind it. */
    public boolean applyBgBlur;
    /** 0 collapsed, 1 expanded. */
    public int expandState;
    /** The title as last set (I) and the title typed into an editable title (P). */
    public CharSequence I;
    public CharSequence P;
    /** Expand/collapse scroll: t1 runs from the collapsed height l1 by the expanded title g0's
     * height; k1 is the offset it lays out with (plus n1). */
    public final Scroller t1;
    public int k1;
    public int l1;
    public int n1;
    public View g0;
    /** The header that repeats the title under the bar, where one is shown. */
    public SubtitleController j0;

    public ActionBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageButton(context);
        int backId = context.getResources().getIdentifier("back", "id", context.getPackageName());
        if (backId != 0) {
            backButton.setId(backId);
        }
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setBackground(null);
        backButton.setContentDescription(context.getString(android.R.string.cancel));
        backButton.setOnClickListener(v -> {
            Activity activity = activityOf(getContext());
            if (activity != null) {
                activity.onBackPressed();
            }
        });
        t1 = new Scroller(context);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setSingleLine(true);
        addView(backButton);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        g0 = titleView;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public void setTitle(CharSequence title) {
        I = title;
        titleView.setText(title);
        if (j0 != null) {
            j0.setTitle(title);
        }
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setApplyBgBlur(boolean apply) {
        applyBgBlur = apply;
    }

    public void setExpandState(int state) {
        expandState = state;
        requestLayout();
    }
}
