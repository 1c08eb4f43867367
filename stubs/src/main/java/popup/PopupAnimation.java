// Stand-in for the maker's UI library (the action menu's overflow popup): canShow shows it at its
// anchor and says whether it could be shown.
package popup;

import android.view.View;
import android.widget.PopupWindow;

public class PopupAnimation {
    public final PopupWindow window;
    public final View anchor;

    public PopupAnimation(PopupWindow window, View anchor) {
        this.window = window;
        this.anchor = anchor;
    }

    public boolean canShow() {
        if (window.isShowing()) {
            return true;
        }
        if (anchor == null || anchor.getWindowToken() == null) {
            return false;
        }
        window.showAsDropDown(anchor);
        return true;
    }
}
