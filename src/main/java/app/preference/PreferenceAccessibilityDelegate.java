/*
 * Describes a miuix check box preference row to accessibility services. Mode 0 reports the row as
 * a clickable, checkable CheckBox. Any other mode reports it as a RadioButton that stops being
 * clickable once it is checked. Both modes build the content description from the title text and
 * the summary text joined by a space.
 */
package app.preference;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import miuix.preference.BaseCheckBoxPreference;
import miuix.preference.MultiChoicePreference;
import miuix.preference.SingleChoicePreference;

public final class PreferenceAccessibilityDelegate extends AccessibilityDelegateCompat {
    // 0: multi choice (check box), otherwise single choice (radio button)
    public final int mode;
    public final BaseCheckBoxPreference preference;
    public final View summaryView;
    public final View titleView;

    /**
     * The second view argument becomes titleView and the third becomes summaryView. mode picks
     * both the branch in onInitializeAccessibilityNodeInfo and the cast applied to preference.
     */
    public PreferenceAccessibilityDelegate(BaseCheckBoxPreference p, View sv, View op, int idx) {
        super();
        mode = idx;
        preference = p;
        titleView = sv;
        summaryView = op;
    }

    @Override

    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        switch (mode) {
            case 0: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(true);
                info.setCheckable(true);
                info.setChecked(((MultiChoicePreference) preference).isChecked());
                info.setClassName(CheckBox.class.getName());

                StringBuilder desc = new StringBuilder();
                View title = titleView;
                // Visibility 0 is View.VISIBLE, so a hidden title or summary is left out of the
                // description.
                if (title != null && title.getVisibility() == 0 && title instanceof TextView) {
                    desc.append(((TextView) title).getText());
                }
                View summary = summaryView;
                if ( summary != null && summary.getVisibility() == 0 &&
                        summary instanceof TextView) {
                    // The space is added only after a title, so a summary on its own gets no
                    // leading space.
                    if (desc.length() > 0) {
                        desc.append(" ");
                    }
                    desc.append(((TextView) summary).getText());
                }
                // An empty description is not set, which keeps the value the superclass call left
                // on the node.
                if (desc.length() > 0) {
                    info.setContentDescription(desc.toString());
                }
                break;
            }
            default: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(true);
                SingleChoicePreference p = (SingleChoicePreference)preference;
                info.setChecked(p.isChecked());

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
                    info.setContentDescription(sb.toString());
                }

                info.setClassName(RadioButton.class.getName());
                // A checked radio row is reported as not clickable and loses its click action. An
                // unchecked row stays clickable.
                info.setClickable(!p.isChecked());
                if (p.isChecked()) {
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                }
            }
        }
    }
}
