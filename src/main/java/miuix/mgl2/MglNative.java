/*
 * init loads the mglnative2 library and must run before any native method here is called.
 */
package miuix.mgl2;

public class MglNative {
    public static final String LOG_TAG = "mgl_native";

    private MglNative() {
        throw new IllegalStateException("Utility class");
    }

    public static void init() {
        System.loadLibrary("mglnative2");
    }
}
