/*
 * Passes the flag straight to Window.setDecorFitsSystemWindows, where false lets the content draw
 * behind the system bars.
 */
package app.view.compat;

import android.view.Window;

public abstract class WindowInsetsHelper {
    public static void setDecorFitsSystemWindows(Window window, boolean z) {
        window.setDecorFitsSystemWindows(z);
    }
}
