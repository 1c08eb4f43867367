package subscreen.widget2;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import app.dalvanix.ConverterFunction;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The widget-source registry behind WidgetDefaults.SHARED. Each source (1 main panel, 2 assistant
 * panel, 3 assistant guide, 4 guide panel) keeps its callbacks and the last entry list submitted
 * for it; every submitted list is handed to the source's callbacks on the main thread, each getting
 * cards of its own, and a callback that registers later gets the last list at once.
 */
public final class WidgetHostRegistry {
    /** ConverterFunction's kind that builds a card (SubScreenWidget.create) from a WidgetEntry. */
    public static final int CARD_CONVERSION = 11;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final SparseArray listenersBySource = new SparseArray();
    public final SparseArray pendingItems = new SparseArray();

    /**
     * Builds the callback's own cards from the entries (ConverterFunction's card kind) and hands
     * them on. Entries that make no card are left out, and the index moves with them.
     */
    public static void dispatchItems(ItemsCallback callback, List items, int index) {
        ConverterFunction toCard = new ConverterFunction(CARD_CONVERSION);
        ArrayList cards = new ArrayList();
        int cardIndex = index;
        for (int i = 0; i < items.size(); i++) {
            SubScreenWidget card = (SubScreenWidget) toCard.apply(items.get(i));
            if (card != null) {
                cards.add(card);
            } else if (i < index) {
                cardIndex--;
            }
        }
        callback.onItemsChanged(cards, cardIndex);
    }

    /**
     * Main thread only. Stores the list as the source's last one, then hands it to each callback.
     */
    public final void dispatchItems(List items, int source, int index) {
        PendingItems pending = (PendingItems) pendingItems.get(source);
        if (pending == null) {
            pending = new PendingItems();
            pendingItems.put(source, pending);
        }
        pending.items = items;
        pending.count = index;
        Set callbacks = (Set) listenersBySource.get(source);
        if (callbacks != null) {
            // A copy, so a callback may unregister itself while the list is handed on.
            new LinkedHashSet(callbacks).forEach(new ImageCallback(this, items, index));
        }
    }

    public final void dispatchWidgetsChanged(List items, int source, int index) {
        dispatchItems(items, source, index);
    }

    /**
     * Any thread: the list is handed on from the main thread.
     */
    public final void notifyWidgetsChanged(List items, int source, int index) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatchItems(items, source, index);
        } else {
            mainHandler.post(() -> dispatchItems(items, source, index));
        }
    }

    public final void submitEntries(List entries, int source, int index) {
        notifyWidgetsChanged(entries, source, index);
    }

    public final void updateWidgets(List entries, int source, int index) {
        notifyWidgetsChanged(entries, source, index);
    }

    /**
     * Main thread only. A source that already has a list hands it to the new callback in a posted
     * task.
     */
    public final void register(int source, ItemsCallback callback) {
        Set callbacks = (Set) listenersBySource.get(source);
        if (callbacks == null) {
            callbacks = new LinkedHashSet();
            listenersBySource.put(source, callbacks);
        }
        if (callbacks.add(callback) && pendingItems.get(source) != null) {
            mainHandler.post(() -> {
                PendingItems pending = (PendingItems) pendingItems.get(source);
                Set current = (Set) listenersBySource.get(source);
                // Skipped when the panel left meanwhile; hands on the source's latest list.
                if (pending != null && current != null && current.contains(callback)) {
                    dispatchItems(callback, pending.items, pending.count);
                }
            });
        }
    }
}
