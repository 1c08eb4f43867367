/*
 * Captures a registry, a list and an index when built, so that a later accept call can forward
 * them to the static dispatchItems, with the consumed object cast to ItemsCallback.
 */
package subscreen.widget2;

import java.util.List;
import java.util.function.Consumer;

/**
 * Consumer that hands an ItemsCallback the stored list and index through
 * WidgetHostRegistry.dispatchItems.
 */
public final class ImageCallback implements Consumer {
    public final WidgetHostRegistry holder;
    public final List items;
    public final int index;

    public ImageCallback(WidgetHostRegistry choreographerHolder, List list, int i) {
        this.holder = choreographerHolder;
        this.items = list;
        this.index = i;
    }

    @Override
    public final void accept(Object obj) {
        // Throws NullPointerException here if holder is null, even though dispatchItems is static
        // and does not use it.
        this.holder.getClass();
        WidgetHostRegistry.dispatchItems((ItemsCallback) obj, this.items, this.index);
    }
}
