/*
 * Declares two Glide decode options held in memory only, under Glide's own GIF option keys: a
 * decode format and a switch that turns animation off, which StreamGifDecoder checks.
 */
package gif.decode;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;

public abstract class GifOptions
{
    public static final Option<DecodeFormat> decodeFormat;
    public static final Option<Boolean> disableAnimation;

    static
    {
        decodeFormat = Option.memory( "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", DecodeFormat.DEFAULT );
        disableAnimation = Option.memory( "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", false );
    }
}
