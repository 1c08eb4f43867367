/*
 * Copies a GIF input stream fully into memory and hands the bytes, wrapped as a ByteBuffer, to
 * Glide's ByteBuffer GIF decoder. handles() checks the animation-disable option first, then sniffs
 * the header with the supplied parsers and pooled arrays, accepting only streams identified as
 * GIF. A read failure is logged and gives a null resource instead of an exception.
 */
package gif.decode;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class StreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable>
{
    public final ArrayPool arrayPool;
    public final List<ImageHeaderParser> parsers;
    public final ByteBufferGifDecoder gifDecoder;

    public StreamGifDecoder( List<ImageHeaderParser> parsers, ByteBufferGifDecoder gifDecoder, ArrayPool arrayPool )
    {
        this.parsers = parsers;
        this.gifDecoder = gifDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public final Resource<GifDrawable> decode( final InputStream obj, final int width, final int height, final Options options )
    {
        // The same size serves as the output stream's starting capacity and the read chunk, so the
        // stream is copied 16 KiB at a time until read returns -1.
        int bufferSize = 16384;
        final InputStream inputStream = obj;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream( bufferSize );
        Resource<GifDrawable> resource = null;
        byte[] data;
        try
        {
            byte[] buffer = new byte[bufferSize];
            while( true )
            {
                int read = inputStream.read( buffer );
                if( read == -1 )
                {
                    break;
                }

                outputStream.write( buffer, 0, read );
            }

            outputStream.flush();
            data = outputStream.toByteArray();
        }
        catch( IOException e )
        {
            // Level 5 is Log.WARN, so the warning is written only when that level is enabled for
            // this tag.
            if( Log.isLoggable( "StreamGifDecoder", 5 ) )
            {
                Log.w( "StreamGifDecoder", "Error reading data from stream", e );
            }

            data = null;
        }

        if( data != null )
        {
            ByteBuffer byteBuffer = ByteBuffer.wrap( data );
            // The decoder gets the whole file at once; width and height pass through unchanged as
            // the requested size.
            resource = this.gifDecoder.decode( byteBuffer, width, height, options );
        }

        return resource;
    }

    @Override
    public final boolean handles( InputStream obj, Options options ) throws IOException
    {
        InputStream inputStream = obj;
        // Because of the short-circuit, the header parsers never read the stream when animation is
        // disabled.
        return !options.get( GifOptions.disableAnimation ).booleanValue() && ImageHeaderParserUtils.getType( this.parsers, inputStream, this.arrayPool ) == ImageHeaderParser.ImageType.GIF;
    }
}
