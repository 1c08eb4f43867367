// Stand-in for the maker's UI library (miuix.appcompat.app.k_2): the alert-dialog builder, over
// AndroidX's AlertDialog.Builder. h = positive button (text id, listener), m = negative button
// (listener, the platform's cancel text); p and e make the dialog wait for a button (not
// cancelable, not by touching outside either); a = create.
package miuix.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;

public class k_2 {
    public final Context context;
    private final AlertDialog.Builder builder;
    private boolean cancelOnTouchOutside = true;

    public k_2(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public k_2 p() {
        builder.setCancelable(false);
        return this;
    }

    public k_2 e() {
        cancelOnTouchOutside = false;
        return this;
    }

    public k_2 h(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public k_2 m(DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(android.R.string.cancel, listener);
        return this;
    }



    public AlertDialog a() {
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }
}
