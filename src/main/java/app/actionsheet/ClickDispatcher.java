/*
 * Handles clicks for an alert controller's dialog, with the behavior picked by kind. Kind 0
 * cancels the dialog, but only when cancelOnTouchOutside is set. Any other kind plays haptic
 * feedback on the clicked view and then dismisses the dialog.
 */
package app.actionsheet;

import android.view.View;

import miuix.view.HapticCompat;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final AlertController dialog;

    public ClickDispatcher(AlertController dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    AlertController controller = this.dialog;
                    // This uses cancel, not dismiss, so the dialog's cancel listener also runs.
                    // With the flag off, the click does nothing.
                    if (controller.cancelOnTouchOutside) {
                        controller.dialog.cancel();
                    }
                    return;
                }
            default:
                {
                    // A null view skips the feedback, but the dialog is still dismissed.
                    if (view != null) {
                        HapticCompat.performHapticFeedbackAsync(view, miuix.view.d_2.z, miuix.view.d_2.g);
                    }
                    AlertController controller = this.dialog;
                    controller.getClass();
                    controller.dialog.dismiss();
                    return;
                }
        }
    }
}
