// Stand-in for the maker's UI library (miuix.view.HapticConstants): haptic feedback kinds (here the
// platform's HapticFeedbackConstants).
package miuix.view;

import android.view.HapticFeedbackConstants;

public class HapticConstants {
    public static final int TOGGLE = HapticFeedbackConstants.CONTEXT_CLICK;
    public static final int TOGGLE_FALLBACK = HapticFeedbackConstants.VIRTUAL_KEY;
}
