/*
 * Runs one of two setup steps on a SubtitleController's container. Mode 0 installs a TouchDelegate
 * over the container's current bounds that routes touches to titleView. Any other mode sets the
 * container background to the theme's actionBarItemBackground drawable.
 */
package subscreen.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;

import theme.ThemeUtils;

public final class DescSetupTask implements Runnable {
    public final SubtitleController owner;
    public final int mode;

    public DescSetupTask(SubtitleController subtitleController, int mode) {
        this.mode = mode;
        this.owner = subtitleController;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0 -> {
                SubtitleController descSetupTask = this.owner;
                // Fails fast with a NullPointerException if the owner is null.
                descSetupTask.getClass();
                // The rectangle uses the container's current size, so a container laid out at 300
                // by 80 sends taps anywhere in 0,0,300,80 to titleView; before layout the size is
                // 0 and the rectangle is empty.
                var touchDelegate = new TouchDelegate(new Rect(0, 0,
                        descSetupTask.container.getWidth(), descSetupTask.container.getHeight()),
                        descSetupTask.titleView);
                descSetupTask.container.setTouchDelegate(touchDelegate);
            }
            default -> {
                SubtitleController subtitleController = this.owner;
                Context context = subtitleController.context;
                subtitleController.container.setBackground(
                        ThemeUtils.resolveDrawable(context, android.R.attr.actionBarItemBackground));
            }
        }
    }
}
