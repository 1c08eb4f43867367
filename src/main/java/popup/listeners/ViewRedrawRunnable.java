package popup.listeners;

import floatingcore.AnimConfigs;

import android.view.View;

/**
 * Kind 0 forces a fresh measure and redraw of the view; any other kind runs its attach animation
 * through AnimConfigs.
 */
public final class ViewRedrawRunnable implements Runnable {
    public final int kind;
    public final View view;

    public ViewRedrawRunnable(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                View target = this.view;
                target.requestLayout();
                target.invalidate();
                break;
            default:
                AnimConfigs.animateIn(this.view);
        }

    }
}
