/*
 * Holds one queued state change for the main panel. kind selects the branch in execute and the
 * type reported by getType (0 gives 6, 1 gives 7, anything else 2), and visible carries the new
 * flag.
 */
package app.dalvanix;

import com.xiaomi.subscreencenter.MainPanel;

import java.util.ArrayList;

import logger.FLLog;
import subscreen.widget2.SubScreenWidget;

/**
 * 主面板的状态事件任务。
 * <p>
 * 处理画面可见性、常亮显示(AOD)和编辑模式的状态变化。
 */
public final class PanelStateTask extends PanelAction {
    public final int kind;
    public final MainPanel panel;
    public final boolean visible;

    public PanelStateTask(MainPanel panel, boolean visible, int kind) {
        this.kind = kind;
        this.panel = panel;
        this.visible = visible;
    }

    @Override
    public final void execute() {
        int i = this.kind;
        MainPanel panel = this.panel;
        boolean visible = this.visible;
        switch (i) {
            case 0: {
                FLLog.w("MainPanel", "onActivityVisibleChangedImpl resume = " + visible);
                panel.resumed = visible;
                ArrayList slots = panel.panelSlots;
                // On resume, only the slot 1 widget is notified, and onVisible also needs the
                // overlay's panel to be resumed. A stored pendingReason is replayed once as a
                // RefreshWidgetAction and then cleared.
                if (visible) {
                    WidgetOverlay overlay = (WidgetOverlay) slots.get(1);
                    SubScreenWidget widget = overlay.currentWidget;
                    if (widget != null && overlay.panel.resumed) {
                        widget.onVisible();
                    }
                    String pendingKey = panel.pendingReason;
                    if (pendingKey != null) {
                        panel.enqueueOp(new RefreshWidgetAction(panel, pendingKey));
                        panel.pendingReason = null;
                    }
                } else {
                    SubScreenWidget widget = ((WidgetOverlay) slots.get(1)).currentWidget;
                    if (widget != null) {
                        widget.onHidden();
                    }
                }
                // The visibility and AOD branches both return the panel to state 0, while the
                // editing branch does not call setState.
                panel.setState(0);
                return;
            }
            case 1:
                panel.inAod = visible;
                // The selection is animated out before the slot 1 widget is switched into or out
                // of AOD.
                panel.animateOutSelection();
                FLLog.w("MainPanel", "onAodStateChangedImpl: " + visible);
                WidgetOverlay widgetOverlay = (WidgetOverlay) panel.panelSlots.get(1);
                SubScreenWidget subScreenWidget = widgetOverlay.currentWidget;
                if (subScreenWidget != null) {
                    subScreenWidget.setAodMode(visible);
                }
                panel.setState(0);
                return;
            default:
                // Any kind other than 0 or 1 exits editing mode, passing visible as the first
                // argument.
                panel.exitEditingMode(visible, false, null);
                return;
        }
    }

    @Override
    public final int getType() {
        switch (this.kind) {
            case 0:
                return 6;
            case 1:
                return 7;
            default:
                return 2;
        }
    }
}
