/*
 * Receiver of a changed list together with an index into it.
 */
package subscreen.widget2;

import java.util.List;

public interface ItemsCallback {
    void onItemsChanged(List items, int index);
}
