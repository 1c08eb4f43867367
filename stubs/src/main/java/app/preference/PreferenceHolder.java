// Stand-in for the maker's preference library's dialog-fragment interface (the tree lacks it): the
// dialog's content view is made, bound and removed here and the miuix dialog builder is prepared.
package app.preference;

import android.content.Context;
import android.view.View;

public interface PreferenceHolder {
    View onCreateView(Context context);

    void removeView(View view);

    void attachDialog(miuix.appcompat.app.k_2 dialog);
}
