/*
 * Runs one of two deferred view calls selected by n and reaches the view through ref, which
 * callers assign after construction. Kind 0 calls c() on a SeekBar and tolerates a null or cleared
 * reference. Any other kind calls i() on an r_2, needs ref to be set, and skips the call if the
 * reference has been cleared.
 */
package app.seekbar;

import java.lang.ref.WeakReference;

import miuix.androidbasewidget.widget.SeekBar;
import miuix.animation.property.IntValueProperty;
import miuix.appcompat.app.r_2;

public final class WeakViewRunnable implements Runnable {
    public final int n;

    public WeakViewRunnable(int n) {
        this.n = n;
    }

    public WeakReference ref;

    @Override
    public final void run() {
        switch (n) {
            default: {
                r_2 view = (r_2) ref.get();
                if (view != null) {
                    view.i();
                }
                break;
            }

            case 0: {
                SeekBar view =
                        ref == null
                                ? null
                                : (SeekBar) ref.get();
                if (view != null) {
                    IntValueProperty pr = SeekBar.i0;
                    view.c();
                }
                break;
            }
        }
    }
}
