package app.dalvanix;

import com.xiaomi.subscreencenter.DalvaNixPanel;

import java.util.function.Consumer;

import subscreen.widget2.SubScreenWidget;

/**
 * One Consumer for two panel events chosen by kind; only the default kind reads its argument.
 */
public final class PanelEventConsumer implements Consumer {
    public final int kind;
    public final DalvaNixPanel panel;

    public PanelEventConsumer(DalvaNixPanel panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        DalvaNixPanel panel = this.panel;
        switch (this.kind) {
            // A contrast change updates the display listener first, then queues a refresh of the
            // widgets under the name "HighTextContrastChanged".
            case 0:
                int debug = DalvaNixPanel.DEFAULT_STATE;
                panel.displayListener.setState(2);
                panel.enqueueOp(new WidgetRefreshAction(panel, "HighTextContrastChanged"));
                return;
            default:
                // The argument is a key into allWidgets; bit 1 of changedFlags marks that widget
                // changed, the bit that ArgTypePredicate kind 1 tests.
                Integer num = (Integer) obj;
                SubScreenWidget subScreenWidget = (SubScreenWidget) panel.allWidgets.get(num);
                subScreenWidget.changedFlags |= 1;
                return;
        }
    }
}
