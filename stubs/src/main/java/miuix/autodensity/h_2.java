// Stand-in for the maker's UI library (miuix.autodensity.h_2): c(context) is the AutoDensityConfig
// that adapts the context's activity, or null.
package miuix.autodensity;

import android.content.Context;

public class h_2 {
    public static AutoDensityConfig c(Context context) {
        return AutoDensityConfig.of(context);
    }
}
