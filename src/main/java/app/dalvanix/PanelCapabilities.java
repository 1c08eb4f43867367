/*
 * Declares switch, show and hide capability checks that all return true unless an implementer
 * overrides them.
 */
package app.dalvanix;

public interface PanelCapabilities {
    default boolean canSwitch() {
        return true;
    }

    default boolean canShow() {
        return true;
    }

    default boolean canHide() {
        return true;
    }
}
