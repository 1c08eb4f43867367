/*
 * create makes a native PNG parser handle. channels is kept only on the Java side and is never
 * passed to native code.
 */
package miuix.mgl2;

public class PngParser extends TextureParser{
    private int mChannels;
    private PngParser(long handle, int channels) {
        super(handle);
        mChannels = channels;
    }

    private static native long nCreatePngParser();

    public static  PngParser create(int channels) {
        long handle = nCreatePngParser();

        return new PngParser(handle, channels);
    }

}
