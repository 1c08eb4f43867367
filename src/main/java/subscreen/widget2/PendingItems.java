/*
 * Mutable pair of a list and a count, with no logic of its own.
 */
package subscreen.widget2;

import java.util.List;

public final class PendingItems {
    public int count;
    public List items;
}
