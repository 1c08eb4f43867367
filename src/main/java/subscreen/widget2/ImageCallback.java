package subscreen.widget2;

import app.choreographer.ChoreographerHolder;

import java.util.List;
import java.util.function.Consumer;

/**
 * Consumer that hands an ItemsCallback the stored list and index through
 * ChoreographerHolder.dispatchItems.
 */
public final class ImageCallback implements Consumer {
    public final ChoreographerHolder holder;
    public final List items;
    public final int index;

    public ImageCallback(ChoreographerHolder choreographerHolder, List list, int i) {
        this.holder = choreographerHolder;
        this.items = list;
        this.index = i;
    }

    /**
     * The argument must be an ItemsCallback, or the cast throws ClassCastException.
     */
    @Override
    public final void accept(Object obj) {
        this.holder.getClass();
        ChoreographerHolder.dispatchItems((ItemsCallback) obj, this.items, this.index);
    }
}
