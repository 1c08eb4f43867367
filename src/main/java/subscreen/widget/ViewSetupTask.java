/*
 * Runs one of two setup steps on a TitleTextController's container. Mode 0 installs a
 * TouchDelegate over the container's current bounds that routes touches to the auto-fitting
 * titleView. Any other mode sets the container background to the theme's actionBarItemBackground
 * drawable.
 */
package subscreen.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;

import theme.ThemeUtils;

public final class ViewSetupTask implements Runnable {
    public final TitleTextController target;
    public final int mode;

    public ViewSetupTask(TitleTextController titleTextController, int mode) {
        this.mode = mode;
        this.target = titleTextController;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0 -> {
                TitleTextController titleTextController = this.target;
                // Fails fast with a NullPointerException if the target is null.
                titleTextController.getClass();
                // The bounds come from the container's current width and height, so this must run
                // after layout; before that both are 0 and the delegate covers nothing.
                var touchDelegate = new TouchDelegate(new Rect(0, 0,
                        titleTextController.container.getWidth(), titleTextController.container.getHeight()),
                        titleTextController.titleView);
                titleTextController.container.setTouchDelegate(touchDelegate);
            }
            default -> {
                TitleTextController titleTextController = this.target;
                Context context = titleTextController.context;
                titleTextController.container.setBackground(
                        ThemeUtils.resolveDrawable(context, android.R.attr.actionBarItemBackground));
            }
        }
    }
}
