package app.dalvanix;

import android.view.ViewGroup;

import com.xiaomi.subscreencenter.DalvaNixPanel;

import org.libpag.PAGView;

/**
 * Carries state until the posted callback runs, then finishes the PAG animation for the given
 * expanded state.
 */
public final class PanelRefreshRunnable implements Runnable {
    public final DalvaNixPanel panel;
    public final boolean expanded;
    public final ViewGroup container;
    public final PAGView pagView;
    public final ActionTask callback;

    public PanelRefreshRunnable(DalvaNixPanel panel, boolean expanded, ViewGroup container, PAGView pagView, ActionTask callback) {
        this.panel = panel;
        this.expanded = expanded;
        this.container = container;
        this.pagView = pagView;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PAGView pagView = this.pagView;
        ActionTask callback = this.callback;
        ViewGroup container = this.container;
        DalvaNixPanel.finishPagAnimation(this.panel, this.expanded, container, pagView, callback);
    }
}
