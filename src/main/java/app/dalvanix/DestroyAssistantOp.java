/*
 * Queued panel action with type 8 that tears a panel down. It applies the kind-3 action to every
 * widget holder, reports state 8, and then drops the panel's context.
 */
package app.dalvanix;

import com.xiaomi.subscreencenter.DalvaNixPanel;

import logger.FLLog;

/**
 * Assistant panel action to destroy and clean up the panel.
 */
public final class DestroyAssistantOp extends PanelAction {
    public final DalvaNixPanel panel;

    public DestroyAssistantOp(DalvaNixPanel panel) {
        this.panel = panel;
    }

    @Override
    public final int getType() {
        return 8;
    }

    @Override
    public final void execute() {
        DalvaNixPanel dalvaNixPanel = this.panel;
        FLLog.w("DalvaNixPanel", "on destroy impl ");
        dalvaNixPanel.widgetLayouts.forEach(new ActionConsumer(3));
        dalvaNixPanel.updateState(8);
        // Cleared last, so the holder cleanup and updateState still run while the context is set.
        dalvaNixPanel.context = null;
    }
}
