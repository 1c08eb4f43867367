/*
 * Applies window insets to its AlertController immediately, then posts a kind 0 DispatchTask to
 * reapply the root insets. It returns CONSUMED, so children receive no insets.
 */
package app.actionsheet;

import android.view.View;
import android.view.WindowInsets;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final AlertController host;

    public InsetsListener(AlertController host) {
        this.host = host;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        this.host.applyInsets(insets);
        view.post(new DispatchTask(this, 0, view));
        return WindowInsets.CONSUMED;
    }
}
