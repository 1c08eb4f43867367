package common;

import android.view.View;

import blur.BlurController;

/**
 * A job posted to a view's thread with an int value. Kind 3: the pin animation view's window
 * blur follows the animated "background-blur" value (the engine's frames while shown, the hide
 * animation after), applied as the blur radius.
 */
public final class ViewRunnable implements Runnable {
    public final View view;
    public final int value;
    public final int kind;

    public ViewRunnable(View view, int value, int kind) {
        this.view = view;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            BlurController.setBlurRadius(view, value);
        }
    }
}
