/*
 * Native bridge that makes native window handles from an Android Surface and frees them.
 */
package miuix.mgl2.android.display;

public class DisplayUtils {
    public static native void nDestroyNativeWindow(long nativeWindow);

    public static native long nCreateNativeWindow(Object surface);
}
