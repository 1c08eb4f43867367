/*
 * Panel action of type 4. It logs its reason, runs each slot through a map and filter pipeline
 * that ends in PanelEventConsumer(panel, 1), then calls switchWidget(1, 3) with
 * PanelActionRunnable(panel, 5).
 */
package app.dalvanix;

import com.xiaomi.subscreencenter.DalvaNixPanel;

import logger.FLLog;

public final class WidgetRefreshAction extends PanelAction {
    public final String reason;
    public final DalvaNixPanel panel;

    public WidgetRefreshAction(DalvaNixPanel panel, String str) {
        this.panel = panel;
        this.reason = str;
    }

    @Override
    public final void execute() {
        DalvaNixPanel panel = this.panel;
        StringBuilder sb = new StringBuilder("Refresh current widget, because ");
        sb.append(reason);
        FLLog.w("DalvaNixPanel", sb.toString());
        panel.widgetLayouts.stream().map(new ConverterFunction(1)).filter(new ArgTypePredicate(4)).map(new ConverterFunction(2)).map(new PanelMapFunction(panel, 0)).filter(new ArgTypePredicate(5)).forEach(new PanelEventConsumer(panel, 1));
        // The switch happens only after the per-slot pass has finished, because forEach on a
        // list's sequential stream completes before returning.
        panel.switchWidget(1, 3, new PanelActionRunnable(panel, 5));
    }

    @Override
    public final int getType() {
        return 4;
    }
}
