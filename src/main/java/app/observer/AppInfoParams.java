/*
 * Builds a fixed three-entry map describing an app; isOpen picks one of two literal strings for
 * the last entry.
 */
package app.observer;

import java.util.Map;

public final class AppInfoParams {
    public final Map params;

    public AppInfoParams(String packageName, String displayName, boolean isOpen) {
        // Map.of rejects null values, so packageName and displayName must both be non-null.
        params = Map.of("app_package_name", packageName, "app_display_name", displayName, "if_open", isOpen ? "\u662f" : "\u5426");
    }

}
