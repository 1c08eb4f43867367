/*
 * Runs one deferred view action, chosen by mode. Modes 0 and 1 clear the pressed state of every
 * direct child of a ViewGroup, logging any failure under a tag that differs by mode. Any other
 * mode asks the input method manager to show the soft keyboard for the view.
 */
package app.ui.popup;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

public final class PressResetRunnable implements Runnable {
    public final int mode;
    public final View view;

    public PressResetRunnable(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        View target;
        switch (this.mode) {
            case 0:
                target = this.view;
                // A view that is not a ViewGroup has no children to reset, so nothing happens.
                if (target instanceof ViewGroup) {
                    try {
                        ViewGroup vg = (ViewGroup) target;
                        int childCount = vg.getChildCount();
                        
                        for (int i = 0; i < childCount; i++) {
                            vg.getChildAt(i).setPressed(false);
                        }
                    } catch (Exception e) {
                        Log.e("PopupWindow", "list onTouch error " + e);
                    }
                }
                return;
                
            case 1:
                target = this.view;
                if (target instanceof ViewGroup) {
                    try {
                        ViewGroup vg = (ViewGroup) target;
                        int childCount = vg.getChildCount();
                        
                        for (int i = 0; i < childCount; i++) {
                            vg.getChildAt(i).setPressed(false);
                        }
                    } catch (Exception e) {
                        Log.e("HyperPopupWindow", "list onTouch error " + e);
                    }
                }
                return;
                
            default:
                target = this.view;
                InputMethodManager imm = ContextCompat.getSystemService(target.getContext(), InputMethodManager.class);
                // SHOW_IMPLICIT marks the request as not made directly by the user, so the system
                // may decline it.
                imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
