// Stand-in for the maker's preference library's dialog fragment (the tree lacks it): what a
// PreferenceHolder hands its calls to.
package app.preference;

import android.view.View;

public interface PreferenceHost {
    View createView();

    void removeView(View view);

    void attachDialog(miuix.appcompat.app.k_2 dialog);
}
