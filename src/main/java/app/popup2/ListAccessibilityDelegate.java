package app.popup2;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

/**
 * Accessibility delegate picked by kind. Kind 1 presents a view (the action bar's back view) to
 * accessibility services as a button.
 */
public final class ListAccessibilityDelegate extends View.AccessibilityDelegate {
    public final int type;

    public ListAccessibilityDelegate(int type) {
        this.type = type;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (type == 1) {
            info.setClassName(Button.class.getName());
        }
    }
}
