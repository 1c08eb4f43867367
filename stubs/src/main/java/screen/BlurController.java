// Stand-in for the maker's floating-activity library (screen.BlurController): whether the window
// behind a floating activity can be blurred, and whether its intent asked for a translucent start.
package screen;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

public final class BlurController {
    /** Extra a starter sets when the floating activity is already started translucent. */
    public static final String EXTRA_TRANSLUCENT = "miuix:translucent";

    private BlurController() {
    }

    public static boolean isBlurEnabled(Context context) {
        WindowManager wm = context.getSystemService(WindowManager.class);
        return wm != null && wm.isCrossWindowBlurEnabled();
    }

    public static boolean isTranslucentIntent(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_TRANSLUCENT, false);
    }
}
