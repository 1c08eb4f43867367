package common;

import android.view.View;

import blur.BlurController;

/**
 * A view job posted to the view's thread, picked by kind. Kind 3 applies the animated
 * background-blur value to the view as its blur radius.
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
    public final void run() {
        switch (kind) {
            case 3:
                BlurController.setBlurRadius(view, value);
                return;
            default:
                return;
        }
    }
}
