package overlay;

import android.view.View;

/**
 * Takes a click and does nothing with it, so it does not reach the views below.
 */
public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
