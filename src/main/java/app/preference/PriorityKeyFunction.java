package app.preference;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The standard dialog builder type carrying the miuix builder, so a preference dialog's builder
 * step can be given the miuix one.
 */
public final class PriorityKeyFunction extends AlertDialog.Builder {
    public final miuix.appcompat.app.k_2 miuixBuilder;

    public PriorityKeyFunction(Context context, miuix.appcompat.app.k_2 miuixBuilder) {
        super(context);
        this.miuixBuilder = miuixBuilder;
    }
}
