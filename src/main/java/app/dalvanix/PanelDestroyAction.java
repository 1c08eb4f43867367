/*
 * Panel action whose kind selects one of two behaviours. Kind 0 logs, applies ActionConsumer(2) to
 * every panel slot, sets the panel state to 8 and reports type 8. Any other kind enters edit mode
 * and reports type 1.
 */
package app.dalvanix;

import com.xiaomi.subscreencenter.MainPanel;

import logger.FLLog;

public final class PanelDestroyAction extends PanelAction {
    public final int kind;
    public final MainPanel panel;

    public PanelDestroyAction(MainPanel panel, int kind) {
        super();
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                MainPanel panel = this.panel;
                FLLog.w("MainPanel", "on destroy impl ");
                panel.panelSlots.forEach(new ActionConsumer(2));
                panel.setState(8);
                return;
            default:
                MainPanel.enterEditMode(this.panel);
                return;
        }
    }

    @Override
    public final int getType() {
        // The type mirrors the switch in execute, so the two must be changed together.
        switch (this.kind) {
            case 0:
                return 8;
            default:
                return 1;
        }
    }
}
