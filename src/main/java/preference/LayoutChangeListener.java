package preference;

import android.view.View;
import android.widget.TextView;

/**
 * Re-lays out a gallery preference's text after its size changes. Kind 0 (summary): hides the
 * summary when its text is empty, so an empty line takes no room.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final TextView textView;
    public final int kind;

    public LayoutChangeListener(TextView textView, int kind) {
        this.textView = textView;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (this.kind == 0 && this.textView.getText().length() == 0
                && this.textView.getVisibility() == View.VISIBLE) {
            this.textView.setVisibility(View.GONE);
        }
    }
}
