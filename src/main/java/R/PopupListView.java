/*
 * Final popup list type that inherits all of its behavior from PinAnimationHost unchanged.
 */
package R;

import pin.PinAnimationHost;

public final class PopupListView extends PinAnimationHost {
}
