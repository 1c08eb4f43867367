/*
 * Relays a dialog's show-animation events to its controller. It sets showAnimating to true on
 * start and to false on completion. Each event is forwarded to the controller's showAnimListener
 * when one is set. On completion it can also post a follow-up task.
 */
package app.actionsheet;

import android.view.View;
import android.view.Window;

import java.util.Objects;

public final class DialogAnimListener implements miuix.appcompat.app.n_2 {
    public final AlertController dialog;

    public DialogAnimListener(AlertController dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShowAnimComplete() {
        AlertController controller = this.dialog;
        // The flag is cleared before the listener runs, so the listener already sees the animation
        // as finished.
        controller.showAnimating = false;
        miuix.appcompat.app.n_2 listener = controller.showAnimListener;
        if (listener != null) {
            listener.onShowAnimComplete();
        }
        // The task is posted only when runActionAfterShowAnim is set and both the dialog and the
        // window exist. A DispatchRunnable of kind 1 goes onto the decor view's queue, so it runs
        // after this callback returns.
        if (controller.runActionAfterShowAnim) {
            miuix.appcompat.app.p_2 appDialog = controller.dialog;
            if (appDialog != null) {
                Window window = controller.window;
                if (window != null) {
                    View decorView = window.getDecorView();
                    Objects.requireNonNull(appDialog);
                    decorView.post(new DispatchRunnable(appDialog, 1));
                }
            }
        }
    }

    @Override
    public final void onShowAnimStart() {
        AlertController controller = this.dialog;
        controller.showAnimating = true;
        miuix.appcompat.app.n_2 listener = controller.showAnimListener;
        if (listener != null) {
            listener.onShowAnimStart();
        }
    }
}
