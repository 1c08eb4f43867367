/*
 * Queued panel action with type 7 that refreshes the panel's time colors and then reports state 0.
 * It is queued on resume when bit 1 of the pending config changes is set.
 */
package app.dalvanix;

import com.xiaomi.subscreencenter.DalvaNixPanel;

/**
 * Assistant panel action that refreshes the time colors of the panel.
 */
public final class ResumeAssistantOp extends PanelAction {
    public final DalvaNixPanel panel;

    public ResumeAssistantOp(DalvaNixPanel panel) {
        this.panel = panel;
    }

    @Override
    public final int getType() {
        return 7;
    }

    @Override
    public final void execute() {
        int i = DalvaNixPanel.DEFAULT_STATE;
        DalvaNixPanel dalvaNixPanel = this.panel;
        dalvaNixPanel.updateTimeColors();
        dalvaNixPanel.updateState(0);
    }
}
