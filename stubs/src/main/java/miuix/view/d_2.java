// Stand-in for the maker's UI library (miuix.view.d_2): haptic feedback kinds under their short
// names (here the platform's HapticFeedbackConstants).
package miuix.view;

import android.view.HapticFeedbackConstants;

public class d_2 {
    /** Toggle / choice. */
    public static final int A = HapticConstants.TOGGLE;
    /** Seek bar step. */
    public static final int B = HapticFeedbackConstants.CLOCK_TICK;
    /** Sheet shown. */
    public static final int E = HapticFeedbackConstants.CONTEXT_CLICK;
    /** Switch flipped. */
    public static final int F = HapticFeedbackConstants.CONTEXT_CLICK;
    /** Tap. */
    public static final int z = HapticFeedbackConstants.VIRTUAL_KEY;
    public static final int f = HapticConstants.TOGGLE_FALLBACK;
    public static final int g = HapticFeedbackConstants.VIRTUAL_KEY;
    public static final int i = HapticFeedbackConstants.KEYBOARD_TAP;
    public static final int k = HapticFeedbackConstants.KEYBOARD_TAP;
    public static final int n = HapticFeedbackConstants.LONG_PRESS;
}
