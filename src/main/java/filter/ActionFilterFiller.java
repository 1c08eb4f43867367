package filter;

import android.content.IntentFilter;

import java.util.function.BiConsumer;

/**
 * Adds each key of an action map (action name to flag) to the intent filter as an action.
 */
public final class ActionFilterFiller implements BiConsumer {
    public final IntentFilter filter;
    public final int kind;

    public ActionFilterFiller(IntentFilter filter, int kind) {
        this.filter = filter;
        this.kind = kind;
    }

    @Override
    public final void accept(Object action, Object flag) {
        this.filter.addAction((String) action);
    }
}
