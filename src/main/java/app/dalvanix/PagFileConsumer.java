package app.dalvanix;

import android.view.View;

import com.xiaomi.subscreencenter.DalvaNixPanel;

import java.util.function.Consumer;

import org.libpag.PAGFile;

/**
 * Carries the panel, views and callback until the PAG file is loaded, then starts the pin card
 * enter animation with it.
 */
public final class PagFileConsumer implements Consumer {
    public final DalvaNixPanel panel;
    public final View anchorView;
    public final View contentView;
    public final ActionTask callback;

    public PagFileConsumer(DalvaNixPanel panel, View anchorView, View contentView, ActionTask callback) {
        this.panel = panel;
        this.anchorView = anchorView;
        this.contentView = contentView;
        this.callback = callback;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ActionTask callback = this.callback;
        PAGFile file = (PAGFile) obj;
        View contentView = this.contentView;
        // The loaded PAG file comes in as the Consumer argument and is passed last.
        DalvaNixPanel.startPinCardEnterAnimation(this.panel, this.anchorView, contentView, callback, file);
    }
}
