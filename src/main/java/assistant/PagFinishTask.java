package assistant;

import android.view.ViewGroup;

import app.dalvanix.ActionTask;

import com.xiaomi.subscreencenter.DalvaNixPanel;

import org.libpag.PAGView;

/**
 * End step of a pinned card's PAG enter effect: run when the effect reports its end (or by the
 * panel's fallback timer), it finishes the panel's animation with the values it was made with.
 */
public final class PagFinishTask implements Runnable {
    public final DalvaNixPanel panel;
    public final boolean fromHidden;
    public final ViewGroup parent;
    public final PAGView pagView;
    public final ActionTask callback;

    public PagFinishTask(DalvaNixPanel panel, boolean fromHidden, ViewGroup parent, PAGView pagView, ActionTask callback) {
        this.panel = panel;
        this.fromHidden = fromHidden;
        this.parent = parent;
        this.pagView = pagView;
        this.callback = callback;
    }

    @Override
    public final void run() {
        DalvaNixPanel.finishPagAnimation(panel, fromHidden, parent, pagView, callback);
    }
}
