package window;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Window;
import android.view.WindowManager;

/**
 * Whether a dialog may move its content above the IME itself: only when the context's window
 * exists and does not already resize or stay put for the IME on its own.
 */
public final class WindowChecks {

    private WindowChecks() {
    }

    private static Window windowOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).getWindow();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** A window is there whose IME adjustment this process controls. */
    public static boolean isImeAdjustable(Context context) {
        return windowOf(context) != null;
    }

    /** The window asks for no adjustment (adjustNothing) or lets the system resize it. */
    public static boolean isImeAdjustSuppressed(Context context) {
        Window window = windowOf(context);
        if (window == null) {
            return true;
        }
        int adjust = window.getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
        return adjust == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                || adjust == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }
}
