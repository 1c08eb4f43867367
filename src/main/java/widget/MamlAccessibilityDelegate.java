package widget;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.miui.maml.ScreenElementRoot;

import subscreen.widget2.MamlBaseWidget;
import subscreen.widget2.MamlView2;

/**
 * Accessibility for a MAML widget view: the view draws its content itself and exposes no child
 * views, so the node is described by the widget's name.
 */
public final class MamlAccessibilityDelegate extends View.AccessibilityDelegate {
    public final MamlBaseWidget widget;
    public final ScreenElementRoot root;
    public final MamlView2 view;

    public MamlAccessibilityDelegate(MamlBaseWidget widget, ScreenElementRoot root, MamlView2 view) {
        this.widget = widget;
        this.root = root;
        this.view = view;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (info.getContentDescription() == null && widget.widgetName != null) {
            info.setContentDescription(widget.widgetName);
        }
    }
}
