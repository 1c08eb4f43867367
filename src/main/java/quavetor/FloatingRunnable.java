/*
 * Runs one of two actions against the floating controller held by the activity's x field: kind 0
 * hides the main view, any other kind shows the view, and a null controller makes the run a no-op.
 */
package quavetor;

import app.guide.ImmersiveActivity;
import floating.FloatingController;

public final class FloatingRunnable implements Runnable {
    public final int kind;
    public final ImmersiveActivity activity;

    public FloatingRunnable(ImmersiveActivity immersiveActivity, int i) {
        this.kind = i;
        this.activity = immersiveActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FloatingController floatingController2 = this.activity.x.floatingController;
                if (floatingController2 != null) {
                    floatingController2.hideMainView();
                    break;
                }
                break;
            // Every kind other than 0 lands here; the notifier binder posts kind 1 on the
            // activity's UI thread.
            default:
                FloatingController floatingController3 = this.activity.x.floatingController;
                if (floatingController3 != null) {
                    floatingController3.showView();
                    break;
                }
                break;
        }
    }
}
