// Stand-in for the maker's UI library (its panel menu): the options menu a miuix activity builds
// for its action bar, with the activity delegate that asked for it as callback.
package panelmenu;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

import miuix.appcompat.app.u_2;

public class PanelMenu extends MenuBuilder {
    /** The activity delegate the menu was built for. */
    public u_2 callback;

    public PanelMenu(Context context) {
        super(context);
    }
}
