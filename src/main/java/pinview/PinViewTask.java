package pinview;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide's main panel (widget source 4) entries, handed on at app start. Nothing in the tree
 * names any, so the list starts empty; the flag is not read.
 */
public final class PinViewTask {

    private PinViewTask() {
    }

    public static List getEntries(boolean withPins) {
        return new ArrayList();
    }
}
