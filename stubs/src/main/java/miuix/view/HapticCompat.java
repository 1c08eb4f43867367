// Stand-in for the maker's UI library (miuix.view.HapticCompat): performs haptic feedback on a view
// (a kind, or a kind with a fallback the platform plays when it lacks the first); a is the haptic
// version.
package miuix.view;

import android.view.View;

public class HapticCompat {
    public static final String a = "1.0";

    public static boolean performHapticFeedback(View view, int feedback) {
        return view.performHapticFeedback(feedback);
    }

    /** Plays the feedback (or its fallback) now. */
    public static boolean c(View view, int feedback, int fallback) {
        return view.performHapticFeedback(feedback) || view.performHapticFeedback(fallback);
    }

    /** Plays the feedback (or its fallback) after the current frame. */
    public static void performHapticFeedbackAsync(View view, int feedback, int fallback) {
        view.post(() -> c(view, feedback, fallback));
    }
}
