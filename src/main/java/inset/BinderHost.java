package inset;

import android.view.View;

/**
 * A view that follows the IME while the window insets animate: its on-screen top before the
 * insets change (startTop), the offset that keeps it there when the layout jumps (translation),
 * and the buffer its screen location is read into.
 */
public final class BinderHost {
    public final View view;
    public final int[] location = new int[2];
    public int startTop;
    public int translation;

    public BinderHost(View view) {
        this.view = view;
    }
}
