/*
 * Queued panel action with type 3 that shows or hides the assistant by passing its flag to
 * DalvaNixPanel.applyAssistantVisible.
 */
package app.dalvanix;

import com.xiaomi.subscreencenter.DalvaNixPanel;

/**
 * Assistant panel action to show or hide the assistant.
 */
public final class ChangeAssistantVisibleOp extends PanelAction {
    public final DalvaNixPanel panel;
    public final boolean show;

    public ChangeAssistantVisibleOp(DalvaNixPanel dalvaNixPanel, boolean z) {
        this.panel = dalvaNixPanel;
        this.show = z;
    }

    @Override
    public final int getType() {
        return 3;
    }

    @Override
    public final void execute() {
        DalvaNixPanel.applyAssistantVisible(this.panel, this.show);
    }

    @Override
    public final String toString() {
        // Includes the flag, so queued show and hide actions can be told apart when printed.
        return "ChangeAssistantVisibleOp{mShow=" + this.show + '}';
    }
}
