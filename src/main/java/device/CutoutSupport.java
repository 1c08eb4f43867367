package device;

import android.content.Context;
import android.view.Display;

public final class CutoutSupport {
    /**
     * True when the context's display has a cutout; a context without a display has none.
     */
    public static boolean isAvailable(Context context) {
        try {
            Display display = context.getDisplay();
            return display != null && display.getCutout() != null;
        } catch (UnsupportedOperationException e) {
            return false;
        }
    }
}
