package app.dalvanix;

import com.xiaomi.subscreencenter.MainPanel;

/**
 * MainPanel actions chosen by kind; kinds 0 and 1 are the same, and so are 3 and the default.
 */
public final class MainPanelActionRunnable implements Runnable {
    public final int kind;
    public final MainPanel panel;

    public MainPanelActionRunnable(MainPanel panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainPanel panel = this.panel;
        switch (this.kind) {
            case 0: {
                int debug = MainPanel.DEFAULT_INDEX;
                panel.enqueuePauseOp(true);
                return;
            }
            case 1: {
                int debug = MainPanel.DEFAULT_INDEX;
                panel.enqueuePauseOp(true);
                return;
            }
            case 2: {
                int debug = MainPanel.DEFAULT_INDEX;
                // Kind 2 puts the panel back into state 0.
                panel.setState(0);
                return;
            }
            case 3: {
                int debug = MainPanel.DEFAULT_INDEX;
                panel.animateOutSelection();
                return;
            }
            default: {
                int debug = MainPanel.DEFAULT_INDEX;
                panel.animateOutSelection();
                return;
            }
        }
    }
}
