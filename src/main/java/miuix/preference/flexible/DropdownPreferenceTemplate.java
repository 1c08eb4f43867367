/*
 * Picks a dropdown row's layout: checkView records whether a visible widget sits in the widget
 * area, and onLargeLayoutSelected maps the title and summary flags, set outside this class, to a
 * layout code.
 */
package miuix.preference.flexible;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class DropdownPreferenceTemplate extends AbstractBaseTemplate {
    @Override
    public void checkView(ViewGroup container) {
        final View widgetFrame = findViewByAreaId(container, 2131361911);

        // A widget area that is missing or is not a LinearLayout leaves mHasWidget unchanged.
        if(widgetFrame instanceof LinearLayout){
            View leftChild = ((LinearLayout)widgetFrame).getChildAt(0);
            // A first child that is GONE or INVISIBLE counts as no widget.
            mHasWidget = leftChild != null && leftChild.getVisibility()== View.VISIBLE;
        }
    }

    @Override
    public int onLargeLayoutSelected() {
        // Both flags give 22002, summary only gives 21005, and title only or neither gives 21004.
        if (mHasTitle && mHasSummary) {
            return 22002;
        } else if (mHasTitle && !mHasSummary) {
            return 21004;
        } else if (!mHasTitle && mHasSummary) {
            return 21005;
        } else {
            return 21004;
        }
    }
}
