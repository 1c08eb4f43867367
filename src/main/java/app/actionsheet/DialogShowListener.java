/*
 * Forwards a dialog's show event to the controller's showListener, unless the action sheet dialog
 * has a dismiss pending.
 */
package app.actionsheet;

import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertController dialog;

    public DialogShowListener(AlertController dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Dialogs other than the two action sheet types never count as pending, so their show
        // always reaches a set listener.
        boolean dismissPending = dialogInterface instanceof BaseActionSheetDialog ? ((BaseActionSheetDialog) dialogInterface).isDismissPending : dialogInterface instanceof ActionSheetDialog ? ((ActionSheetDialog) dialogInterface).isDismissPending : false;
        DialogInterface.OnShowListener listener = dialog.showListener;
        if (listener != null && !dismissPending) {
            listener.onShow(dialogInterface);
        }
    }
}
