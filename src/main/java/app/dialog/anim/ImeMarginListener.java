/*
 * Keeps a target view's bottom margin clear of the on-screen keyboard. On each layout of the view
 * it is registered on, it refreshes the root window's visible display frame and stores the
 * keyboard height minus the navigation bar in the owner's imeHeight. When WindowChecks allows
 * adjusting and the frame spans the full display width, it sets the target's bottom margin to the
 * base margin plus the keyboard's bottom inset.
 */
package app.dialog.anim;

import android.content.Context;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

import window.WindowChecks;

public final class ImeMarginListener implements View.OnLayoutChangeListener {
    public final DialogAnimHelper owner;
    public final int baseMargin;
    public final WeakReference rootView;
    public final WeakReference targetView;
    public final Rect visibleFrame;
    public final Point displaySize;

    public ImeMarginListener(
            DialogAnimHelper animHelper,
            View startView,
            View target,
            int margin) {
        owner = animHelper;
        baseMargin = margin;
        // The root is taken once, from the view given at construction; both references are weak,
        // so the listener does not hold the window's views.
        rootView = new WeakReference(startView.getRootView());
        targetView = new WeakReference(target);
        visibleFrame = new Rect();
        displaySize = new Point();
    }

    public final void updateVisibleFrame(
            View view,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom) {
        // If the root has been collected, visibleFrame keeps its last value, which is empty before
        // the first update.
        View root = (View) rootView.get();
        if (root != null) {
            root.getWindowVisibleDisplayFrame(visibleFrame);
        }
    }

    @Override
    public final void onLayoutChange(
            View view,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom) {
        updateVisibleFrame(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        Insets imeInsets = null;
        WindowInsets insets = view.getRootWindowInsets();
        if (insets != null) {
            boolean visible = insets.isVisible(WindowInsets.Type.ime());
            imeInsets = insets.getInsets(WindowInsets.Type.ime());
            Insets navInsets = insets.getInsets(WindowInsets.Type.navigationBars());
            if (visible) {
                // Updated only while the keyboard is visible, so a hidden keyboard leaves the last
                // height in place; an inset of 900 over a 120 navigation bar stores 780.
                this.owner.imeHeight = imeInsets.bottom - navInsets.bottom;
            }
        }

        Context context = view.getContext();
        if (WindowChecks.isImeAdjustable(context) && !WindowChecks.isImeAdjustSuppressed(context)) {
            Display display;
            try {
                display = context.getDisplay();
            } catch (UnsupportedOperationException e) {
                Log.w("WindowUtils", "This context is not associated with a display. You should use createDisplayContext() to create a display context to work with windows.");
                WindowManager windowManager =
                        (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                display = windowManager.getDefaultDisplay();
            }

            // With a real size of 1080 by 2400 the top threshold below is 480, so a frame starting
            // at 500 qualifies and one starting at 0 does not.
            display.getRealSize(displaySize);

            // only adjust when the window spans the full display width and starts below the top fifth
            if (this.visibleFrame.left == 0
                    && this.visibleFrame.right == displaySize.x
                    && this.visibleFrame.top >= (int) ((float) displaySize.y * 0.2F)
            ) {
                // Without root insets the margin is the base value alone; with insets, a base of
                // 24 and an inset of 900 give 924.
                int imeHeight = imeInsets != null ? imeInsets.bottom : 0;
                int margin = baseMargin + imeHeight;
                View target = (View) targetView.get();
                if (target != null) {
                    ViewGroup.MarginLayoutParams lp =
                            (ViewGroup.MarginLayoutParams) target.getLayoutParams();
                    // This listener runs on each layout, so setting the params only when they
                    // change avoids asking for another layout on every pass.
                    if (lp.bottomMargin != margin) {
                        lp.bottomMargin = margin;
                        target.setLayoutParams(lp);
                    }
                }
            }
        }
    }
}
