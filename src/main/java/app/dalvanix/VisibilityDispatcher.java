package app.dalvanix;

import android.view.KeyEvent;

import com.xiaomi.subscreencenter.DalvaNixPanel;
import com.xiaomi.subscreencenter.SubScreenLauncher;
import com.xiaomi.subscreencenter.guide.GuidePanel;

/**
 * Forwards an AOD state flag to a target chosen by type. Type 0 treats the target as a
 * SubScreenLauncher and updates the launcher, its main panel and its assistant panel. Any other
 * type forwards to a GuidePanel. A target of the wrong class fails with ClassCastException at the
 * cast.
 */
public final class VisibilityDispatcher {
    public final int type;
    public final KeyEvent.Callback target;

    public VisibilityDispatcher(KeyEvent.Callback callback, int i) {
        this.type = i;
        this.target = callback;
    }

    public final void dispatch(boolean z) {
        KeyEvent.Callback callback = this.target;
        switch (this.type) {
            case 0:
                SubScreenLauncher subScreenLauncher = (SubScreenLauncher) callback;
                int i = SubScreenLauncher.INITIAL_FLAGS;
                // Any pending pin delete confirmation is hidden before the main panel learns the
                // new state.
                subScreenLauncher.hidePinDeleteConfirmView();
                subScreenLauncher.mainPanel.onAodStateChanged(z);
                DalvaNixPanel dalvaNixPanel = subScreenLauncher.dalvaNixPanel;
                // The display listener state is set to 2 directly. The AssistantStateOp carrying
                // the flag is queued on the panel and is not run here.
                dalvaNixPanel.displayListener.setState(2);
                dalvaNixPanel.enqueueOp(new AssistantStateOp(dalvaNixPanel, z, 1));
                return;
            default:
                ((GuidePanel) callback).onAodStateChanged(z);
                return;
        }
    }
}
