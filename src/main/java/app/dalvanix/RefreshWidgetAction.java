/*
 * Refreshes the panel's pending widget. It logs the reason, puts the panel into state 5 and sets
 * bit 1 in the changed flags of the widget at pendingIndex. Outside editing mode it then updates
 * the widget slots with a follow-up MainPanelActionRunnable of kind 2. In editing mode it resets
 * currentIndex and exits editing mode instead.
 */
package app.dalvanix;

import com.xiaomi.subscreencenter.MainPanel;

import logger.FLLog;
import subscreen.widget2.SubScreenWidget;

public final class RefreshWidgetAction extends PanelAction {
    public final MainPanel panel;
    public final String reason;

    public RefreshWidgetAction(MainPanel panel, String reason) {
        this.panel = panel;
        this.reason = reason;
    }

    @Override
    public final int getType() {
        // Type code 5 is the same value that execute passes to setState.
        return 5;
    }

    @Override
    public final void execute() {

        int defaultIndex = MainPanel.DEFAULT_INDEX;
        MainPanel mainPanel = this.panel;
        // Fails fast with a NullPointerException if the panel is null.
        mainPanel.getClass();
        FLLog.w("MainPanel", "Refresh current widget, because " + this.reason);
        mainPanel.setState(5);
        ((SubScreenWidget) mainPanel.widgets.get(mainPanel.pendingIndex)).changedFlags |= 1;
        if (!mainPanel.editingMode) {
            mainPanel.updateWidgetSlots(true, false, 1,
                    new MainPanelActionRunnable(mainPanel, 2));
        } else {
            // currentIndex is set to -1 before exiting editing mode, and no slot update runs on
            // this branch.
            mainPanel.currentIndex = -1;
            mainPanel.exitEditingMode(true, false, null);
        }
    }
}
