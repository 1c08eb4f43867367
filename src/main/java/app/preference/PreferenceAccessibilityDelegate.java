package app.preference;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import miuix.preference.BaseCheckBoxPreference;
import miuix.preference.MultiChoicePreference;
import miuix.preference.SingleChoicePreference;

/**
 * Sets up accessibility info for a check box or radio button preference row, reading title and
 * summary text into one spoken description.
 */
public final class PreferenceAccessibilityDelegate extends K.b {
    // 0: multi choice (check box), otherwise single choice (radio button)
    public final int mode;
    public final BaseCheckBoxPreference preference;
    public final View summaryView;
    public final View titleView;

    public PreferenceAccessibilityDelegate(BaseCheckBoxPreference p, View sv, View op, int idx) {
        super();
        mode = idx;
        preference = p;
        // The second constructor argument is stored as the title and the third as the summary.
        titleView = sv;
        summaryView = op;
    }

    @Override

    public final void onInitializeAccessibilityNodeInfo(View host, L.g info) {
        switch (mode) {
            case 0: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.l(true);
                info.i(true);
                info.j(((MultiChoicePreference) preference).U);
                info.k(CheckBox.class.getName());

                StringBuilder desc = new StringBuilder();
                View title = titleView;
                // A visibility of 0 is View.VISIBLE, so hidden or gone title text is left out of
                // the description.
                if (title != null && title.getVisibility() == 0 && title instanceof TextView) {
                    desc.append(((TextView) title).getText());
                }
                View summary = summaryView;
                if ( summary != null && summary.getVisibility() == 0 &&
                        summary instanceof TextView) {
                    // A single space goes between title and summary only when both are present, so
                    // a lone summary has no leading space.
                    if (desc.length() > 0) {
                        desc.append(" ");
                    }
                    desc.append(((TextView) summary).getText());
                }
                // An empty description is never set, which leaves the default content description
                // in place.
                if (desc.length() > 0) {
                    info.m(desc.toString());
                }
                break;
            }
            default: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.i(true);
                SingleChoicePreference p = (SingleChoicePreference)preference;
                info.j(app.atomic.U);

                StringBuilder sb = new StringBuilder();
                View titleView2 = titleView;
                if (titleView2 instanceof TextView) {
                    ((TextView) titleView2).setImportantForAccessibility(2);
                    sb.append(((TextView) titleView2).getText());
                }
                View summaryView2 = summaryView;
                if (summaryView2 instanceof TextView) {
                    ((TextView) summaryView2).setImportantForAccessibility(2);
                    if (sb.length() > 0) {
                        sb.append(" ");
                    }
                    sb.append(((TextView) summaryView2).getText());
                }

                if (sb.length() > 0) {
                    info.m(sb.toString());
                }

                info.k(RadioButton.class.getName());
                // A checked radio row is marked as not clickable and has the click action removed
                // below, since selecting it again changes nothing.
                info.l(!app.atomic.U);
                if (app.atomic.U) {
                    info.g(L.b.e);
                }
            }
        }
    }
}
