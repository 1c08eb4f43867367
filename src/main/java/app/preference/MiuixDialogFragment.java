package app.preference;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

import app.receiver.HapticTarget;
import dialog.DialogCallback;

/**
 * Dialog fragment that builds its dialog through the miuix builder and rejects the standard
 * builder. The preference dialogs built on it say what a closed dialog does.
 */
public abstract class MiuixDialogFragment extends PreferenceDialogFragmentCompat {
    public final HapticTarget dialogBuilder;

    public MiuixDialogFragment() {
        DialogCallback builder = new DialogCallback(this, 10);
        dialogBuilder = new HapticTarget(9, builder, this, false);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return dialogBuilder.createDialog();
    }

    @Override
    public final void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // Thrown so callers cannot bypass the miuix builder.
        throw new UnsupportedOperationException("using miuix builder instead");
    }

    public final void showMiuixBuilder(miuix.appcompat.app.k_2 builder) {
        // Wraps the miuix builder and hands it to the base method that the override above blocks.
        super.onPrepareDialogBuilder(new PriorityKeyFunction(requireContext(), builder));
    }
}
