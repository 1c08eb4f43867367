package gif.decode;

import load.DecodeFormat;
import load.Option;

/**
 * Holds the option keys that steer GIF decoding; the string keys must stay unchanged or previously
 * stored option values will no longer match.
 */
public abstract class GifOptions
{
    public static final Option decodeFormat;
    public static final Option disableAnimation;

    static
    {
        // Defaults to DecodeFormat.DEFAULT when a request sets no format.
        decodeFormat = Option.of( DecodeFormat.DEFAULT, "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat" );
        // Defaults to false, so GIFs are animated unless a caller opts out.
        disableAnimation = Option.of( false, "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation" );
    }
}
