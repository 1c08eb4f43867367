// Stand-in for the maker's UI library (miuix.view.c_2): the display configuration first seen by the
// app; d is its density (dpi).
package miuix.view;

import android.content.res.Configuration;

public class c_2 {
    public final int d;

    public c_2(Configuration configuration) {
        this.d = configuration.densityDpi;
    }
}
