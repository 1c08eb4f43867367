/*
 * Dismiss listener whose behavior depends on kind, which also fixes the class the owner is cast
 * to. Kind 0 serves an alert controller: it forwards the dismiss to the controller's listener
 * unless a cancel is pending on the action sheet dialog, then resets the pending flags. Kind 1
 * passes the event to a DialogFragment's own onDismiss. Any other kind deactivates a spinner and
 * its preference row.
 */
package app.actionsheet;

import androidx.preference.PreferenceViewHolder;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import popup.ActivationCallback;
import popup.SpinnerPopupHelper;
import settings.PreferenceActivationCallback;

import java.lang.reflect.Field;

import miuix.appcompat.widget.Spinner;

public final class DialogDismissDispatcher implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object owner;

    public DialogDismissDispatcher(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Object owner = this.owner;
        switch (kind) {
            case 0:
                {
                    boolean isBase = dialogInterface instanceof BaseActionSheetDialog;
                    // Only BaseActionSheetDialog and ActionSheetDialog carry the flag; any other
                    // dialog counts as having no cancel pending.
                    boolean cancelPending = isBase ? ((BaseActionSheetDialog) dialogInterface).isCancelPending : dialogInterface instanceof ActionSheetDialog ? ((ActionSheetDialog) dialogInterface).isCancelPending : false;
                    DialogInterface.OnDismissListener listener = ((AlertController) owner).dismissListener;
                    // With a cancel pending, the listener is skipped. isDismissPending is cleared
                    // only when the listener actually ran.
                    if (listener != null && !cancelPending) {
                        listener.onDismiss(dialogInterface);
                        if (isBase) {
                            ((BaseActionSheetDialog) dialogInterface).isDismissPending = false;
                        } else if (dialogInterface instanceof ActionSheetDialog) {
                            ((ActionSheetDialog) dialogInterface).isDismissPending = false;
                        }
                    }
                    // isCancelPending is reset on every kind 0 dismiss, so a pending cancel
                    // suppresses at most one forwarded dismiss.
                    if (isBase) {
                        ((BaseActionSheetDialog) dialogInterface).isCancelPending = false;
                    } else if (dialogInterface instanceof ActionSheetDialog) {
                        ((ActionSheetDialog) dialogInterface).isCancelPending = false;
                    }
                    return;
                }
            case 1:
                {
                    DialogFragment fragment = (DialogFragment) owner;
                    Dialog dialog = fragment.getDialog();
                    // The fragment's own dialog is passed, not dialogInterface. Nothing happens
                    // when getDialog returns null.
                    if (dialog != null) {
                        fragment.onDismiss(dialog);
                    }
                    return;
                }
            default:
                {
                    Spinner spinner = ((SpinnerPopupHelper) owner).spinner;
                    Field field = Spinner.k;
                    // The spinner is deactivated first. If the ActivationCallback read from it is
                    // non-null, the preference row's itemView is deactivated too. That callback
                    // must be a PreferenceActivationCallback whose viewHolder is a
                    // PreferenceViewHolder, or the casts throw.
                    spinner.setActivated(false);
                    ActivationCallback holder = spinner.j;
                    if (holder != null) {
                        ((PreferenceViewHolder) ((PreferenceActivationCallback) holder).viewHolder).itemView.setActivated(false);
                    }
                    return;
                }
        }
    }
}
