// Stand-in for the maker's UI library (miuix.appcompat.app.p_2): the base dialog. Subclasses
// override the Dialog callbacks and reach the plain Dialog behaviour through the short names:
// d = dispatchKeyEvent, n/p = onAttached/onDetachedFromWindow, o = onCreate, r/s = onStart/onStop,
// t = show; dismiss runs through i(View) -> h(View) (an animated hide that ends in e(dialog)), or
// f(View) at once when the host activity is finishing.
package miuix.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import androidx.appcompat.app.AppCompatDialog;

public class p_2 extends AppCompatDialog {
    private static final boolean LIFECYCLE_HOOKS = true;

    /** Lifecycle hooks run around onCreate and onStop when k() is on. */
    public DialogLifecycle g;
    /** Bound to the decor view by subclasses (ui.ViewUtils.bind). */
    public Object h;
    /** Hands this dialog to the hide animation; its end finishes the dismiss. */
    public final i_2 i = new i_2(this);

    public p_2(Context context, int theme) {
        super(context, theme);
    }

    /** Whether the lifecycle hooks (field g) are on. */
    public static boolean k() {
        return LIFECYCLE_HOOKS;
    }

    /** Finishes a dismiss: the plain Dialog dismiss. */
    public static void e(p_2 dialog) {
        if (dialog != null) {
            dialog.superDismiss();
        }
    }

    void superDismiss() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        View decor = getWindow() != null ? getWindow().getDecorView() : null;
        Activity host = j();
        if (host != null && host.isFinishing()) {
            f(decor);
        } else {
            i(decor);
        }
    }

    /** Dismisses at once (the host activity is going away). */
    public void f(View decor) {
        e(this);
    }

    /** Dismisses the normal way, through h(View). */
    public void i(View decor) {
        h(decor);
    }

    /** The hide step of a dismiss; subclasses animate and end with e(this). */
    public void h(View decor) {
        e(this);
    }

    /** The Activity this dialog's context belongs to, or null. */
    public Activity j() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public boolean d(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public void n() {
        super.onAttachedToWindow();
    }

    public void p() {
        super.onDetachedFromWindow();
    }

    public void o(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void r() {
        super.onStart();
    }

    public void s() {
        super.onStop();
    }

    public void t() {
        super.show();
    }
}
