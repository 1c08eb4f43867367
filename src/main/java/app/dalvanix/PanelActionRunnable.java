package app.dalvanix;

import android.view.View;

import com.xiaomi.subscreencenter.DalvaNixPanel;

import miuix.animation.base.AnimConfig;

import subscreen.widget2.WidgetDefaults;

/**
 * One Runnable that dispatches on kind, so each panel action avoids its own class; the kind is
 * fixed at construction.
 */
public final class PanelActionRunnable implements Runnable {
    public final int kind;
    public final DalvaNixPanel panel;

    public PanelActionRunnable(DalvaNixPanel panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DalvaNixPanel panel = this.panel;
        switch (this.kind) {
            // Kinds 0, 2 and the default all hide the panel and differ only in the reason string
            // passed along.
            case 0: {
                int debug = DalvaNixPanel.DEFAULT_STATE;
                panel.requestHidePanel("back");
                return;
            }
            case 1: {
                int debug = DalvaNixPanel.DEFAULT_STATE;
                panel.updateDarkState();
                return;
            }
            case 2: {
                int debug = DalvaNixPanel.DEFAULT_STATE;
                panel.requestHidePanel("timeout");
                return;
            }
            case 3: {
                int debug = DalvaNixPanel.DEFAULT_STATE;
                panel.hidePageIndicator();
                return;
            }
            case 4: {
                // Kind 4 (posted by the constructor) resets the bottom bar's touch style and hides
                // the built panel, then registers it under its widget source; destroy() takes it
                // out again.
                AnimConfig[] configs = new AnimConfig[0];
                panel.bottomBarTouchStyle.touchDown(configs);
                panel.setVisibility(View.GONE);
                WidgetDefaults.SHARED.register(panel.getWidgetSource(), panel);
                return;
            }
            case 5: {
                int debug = DalvaNixPanel.DEFAULT_STATE;
                panel.updateState(0);
                return;
            }
            default: {
                int debug = DalvaNixPanel.DEFAULT_STATE;
                panel.requestHidePanel("back");
                return;
            }
        }
    }
}
