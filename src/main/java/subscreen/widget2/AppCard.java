package subscreen.widget2;

/**
 * A card the assistant panel can pop up: whether it pops up by itself or is forced to, whether the
 * panel shows the time over it, and its rank (lower comes first; null when it has none).
 */
public interface AppCard {
    boolean shouldPopup();

    default boolean isForcePopup() {
        return false;
    }

    default boolean isShowTimeTip() {
        return false;
    }

    default Integer getPriority() {
        return null;
    }
}
