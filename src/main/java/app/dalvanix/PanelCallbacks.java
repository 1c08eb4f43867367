/*
 * Lifecycle and state callbacks for panels. Every method has a default, so implementers override
 * only what they need, and state queries report false unless overridden.
 */
package app.dalvanix;

public interface PanelCallbacks {
    default void onShow() {
    }

    default void onHide() {
    }

    default void onRefresh() {
    }

    default void onDestroy() {
    }

    default boolean isBlocked() {
        return false;
    }

    default boolean isVisible() {
        return false;
    }

    default boolean isActive() {
        return false;
    }
}
