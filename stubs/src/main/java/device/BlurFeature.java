// Stand-in for the UI library's cached window-blur support flags (not served by any registry).
package device;

/**
 * Whether window blur is enabled, and the cached blur state that configuration changes clear.
 */
public final class BlurFeature {
    public static Boolean enabled;
    public static Object cache;

    private BlurFeature() {
    }
}
