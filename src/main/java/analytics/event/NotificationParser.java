/*
 * Static helpers for notification and widget code. They convert between Bundles, JSON and the
 * app's NotificationParams and WidgetEntry types, build a Glide Registry and probe image headers,
 * parse vector path data into Path objects, scale view margins and padding, and resolve theme
 * colors and judge their lightness. parseFocusParams reads two JSON strings from notification
 * extras, the rear one first, because its control fields take precedence over the focus one;
 * createDefaultParams gives a fallback with the same fields. bundleToJson and jsonToBundle form a
 * pair in which a Uri travels as a value/type object and is rebuilt only from that shape.
 * parsePathData feeds createPath and relies on copyFloats and newPathNode. The mutable state
 * shared across calls is the static context fields, where getSafeContext caches a device-protected
 * context, and the per-thread XYZ scratch array used by isLightColor.
 */
package analytics.event;




import app.ui2.ViewHelper;

import app.dalvanix.ActionConsumer2;
import app.dalvanix.ArgTypePredicate;
import app.dalvanix.ConverterFunction;


import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;


import com.bumptech.glide.util.ByteBufferUtil;


import com.bumptech.glide.GlideContext;
import com.bumptech.glide.GlideExperiments;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.ByteArrayLoader;
import com.bumptech.glide.load.model.ByteBufferEncoder;
import com.bumptech.glide.load.model.ByteBufferFileLoader;
import com.bumptech.glide.load.model.DataUrlLoader;
import com.bumptech.glide.load.model.DirectResourceLoader;
import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MediaStoreFileLoader;
import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.ResourceUriLoader;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.model.StringLoader;
import com.bumptech.glide.load.model.UnitModelLoader;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.load.model.UrlUriLoader;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.load.model.stream.MediaStoreImageThumbLoader;
import com.bumptech.glide.load.model.stream.MediaStoreVideoThumbLoader;
import com.bumptech.glide.load.model.stream.QMediaStoreUriLoader;
import com.bumptech.glide.load.model.stream.UrlLoader;
import com.bumptech.glide.load.resource.bitmap.BitmapDrawableDecoder;
import com.bumptech.glide.load.resource.bitmap.BitmapDrawableEncoder;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.ByteBufferBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.ByteBufferBitmapImageDecoderResourceDecoder;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.ExifInterfaceImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.InputStreamBitmapImageDecoderResourceDecoder;
import com.bumptech.glide.load.resource.bitmap.ParcelFileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.resource.bitmap.ResourceBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.UnitBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.load.resource.bytes.ByteBufferRewinder;
import com.bumptech.glide.load.resource.drawable.AnimatedImageDecoder;
import com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder;
import com.bumptech.glide.load.resource.drawable.UnitDrawableDecoder;
import com.bumptech.glide.load.resource.file.FileDecoder;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableEncoder;
import com.bumptech.glide.load.resource.gif.GifFrameResourceDecoder;
import com.bumptech.glide.load.resource.gif.StreamGifDecoder;
import com.bumptech.glide.load.resource.transcode.BitmapBytesTranscoder;
import com.bumptech.glide.load.resource.transcode.BitmapDrawableTranscoder;
import com.bumptech.glide.load.resource.transcode.DrawableBytesTranscoder;
import com.bumptech.glide.load.resource.transcode.GifDrawableBytesTranscoder;

import androidx.core.content.ContextCompat;




import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.PathParser;


import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import logger.FLLog;


import app.notification.NotificationParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;







import app.widget2.WidgetEntry;

/**
 * Abstract only because of the five instance hooks declared further down; every other member is
 * static and is called on the class itself, with no subclass instance needed.
 */
public abstract class NotificationParser {
    public static String defaultTag;
    public static int cacheVersion = 0;
    public static long lastUpdateTime = 0;
    public static int versionCode;
    public static String versionName;
    public static String packageName;

    // 应用上下文
    public static Context appContext;

    /**
     * Returns appContext directly whenever ViewHelper reports the user as unlocked, without
     * reading or writing the cache; only a call made while locked falls through to safeContext.
     */
    public static Context getSafeContext(){
        if (ViewHelper.isUserUnlocked(appContext)) {
            return  appContext;
        }
        // Double-checked locking: the unsynchronized test keeps the common path lock-free, and the
        // second test inside the lock stops two threads that both saw null from each building a
        // context. safeContext is volatile so that a thread outside the lock sees a fully
        // published reference.
        if (safeContext == null) {
            synchronized (NotificationParser.class) {
                if (safeContext == null) {
                    Context ctx = appContext;
                    // The unlock state is checked again because it can change between the first
                    // test and acquiring the lock; if the user unlocked in the meantime,
                    // appContext itself is what gets cached.
                    if (ViewHelper.isUserUnlocked(ctx)) {
                        com.bumptech.glide.d_2.e("FbeUtil", "getSafeContext return origin ctx");
                    } else {
                        com.bumptech.glide.d_2.e("FbeUtil", "getSafeContext , create the safe ctx");

                        // 系统未解锁用户，返回 DE (Device Encrypted) 存储上下文
                        ctx = ctx.createDeviceProtectedStorageContext();
                    }
                    // A device-protected storage context keeps its files and preferences in
                    // device-encrypted storage, which can be read before the user unlocks. Once
                    // cached, the value is never replaced, so every later locked call returns this
                    // same context, including appContext if that was cached by the recheck above.
                    safeContext = ctx;
                }
            }
        }
        return safeContext;
    }
    /** Per-thread scratch array for the colour's XYZ values. */
    public static final ThreadLocal<double[]> tempXyz = new ThreadLocal<>();
    public static volatile boolean initialized = false;
    public static volatile Context safeContext; // FBE 安全上下文（创建一次，缓存复用）
    public static boolean debugEnabled;

    public static String logTag;

    /**
     * Streams every element of list through the ConverterFunction mapping, drops those the
     * ArgTypePredicate rejects and passes each remaining one to the ActionConsumer2 built around
     * array; the stream is fully consumed before array is returned. A null list throws
     * NullPointerException from stream().
     */
    public static JSONArray toJsonArray(ArrayList list){
        JSONArray array = new JSONArray();
        list.stream()
                .map(new ConverterFunction(9))
                .filter(new ArgTypePredicate(17))
                .forEach(new ActionConsumer2(array, 13));
        return array;
    }
    /**
     * Multiplies all four margins by scale in place, but only when the view's layout params are
     * MarginLayoutParams; any other params type, or none, leaves the view untouched. Repeated
     * calls compound, so calling twice with 2 quadruples the margins.
     */
    public static void scaleMargins(View view, float scale) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            // The int cast truncates toward zero, so a 15 px margin with scale 1.5 becomes 22, not
            // 23, and scaling down and back up can lose a pixel.
            marginLayoutParams.leftMargin = (int) ((float) marginLayoutParams.leftMargin * scale);
            marginLayoutParams.topMargin = (int) ((float) marginLayoutParams.topMargin * scale);
            marginLayoutParams.rightMargin = (int) ((float) marginLayoutParams.rightMargin * scale);
            marginLayoutParams.bottomMargin = (int) ((float) marginLayoutParams.bottomMargin * scale);
            // Setting the same params object back is what makes the view lay out again; changing
            // the fields alone would not be applied until some other layout pass.
            view.setLayoutParams(marginLayoutParams);
        }
    }
    /**
     * Scales the four paddings with the same truncating int cast as scaleMargins; for example 10
     * px with scale 0.75 gives 7. This works on any view, because padding is held by the view
     * rather than by its layout params.
     */
    public static void scalePadding(View view, float scale) {
        view.setPadding((int) ((float) view.getPaddingLeft() * scale), (int) ((float) view.getPaddingTop() * scale), (int) ((float) view.getPaddingRight() * scale), (int) ((float) view.getPaddingBottom() * scale));
    }

    /**
     * Hooks a subclass must implement; nothing in this class calls them, so their behaviour is
     * entirely up to the subclass.
     */
    public abstract void setFloatingEnabled(boolean enabled);
    public abstract void setSwipeListening(boolean isListening);
    public abstract boolean isEnabled();
    public abstract TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod);
    public abstract InputFilter[] applyInputFilters(InputFilter[] inputFilterArr);


    /**
     * Converts a Bundle into a flat JSONObject, one key per bundle key. A null bundle gives null,
     * and a JSONException during conversion is logged and also gives null, so callers cannot tell
     * the two cases apart. jsonToBundle reverses the conversion.
     */
    public static JSONObject bundleToJson(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                Object value = bundle.get(key);
                // String, Integer, Boolean, Double, Long and Float values are stored as they are;
                // everything else, including null values, goes through toJsonObject.
                if (isBaseJsonType(value)) {
                    json.put(key, value);
                } else {
                    // toJsonObject only understands Uri, so nested Bundles, arrays, other
                    // Parcelables and null values come back as null here and their keys are
                    // silently left out of the result.
                    JSONObject objValue = toJsonObject(value);
                    if(objValue != null){
                        json.put(key, objValue);
                    }
                }
            }
            return json;
        } catch (JSONException e) {
            FLLog.e("JsonUtils", "Convert " + bundle + " to json failed!", e);
            return null;
        }
    }
    /**
     * Short, Byte, Character and arrays are not in this list, so such values go to toJsonObject
     * and end up dropped.
     */
    private static boolean isBaseJsonType(Object object) {
        return object != null && (object instanceof String || object instanceof Integer || object instanceof Boolean || object instanceof Double || object instanceof Long || object instanceof Float);
    }

    /**
     * Encodes a Uri as {"value": uri.toString(), "type": "android.net.Uri"}; this exact two-key
     * shape is what jsonToBundle looks for to rebuild the Uri. Null and any other type return
     * null.
     */
    private static JSONObject toJsonObject(Object object) throws JSONException {
        JSONObject obj = null;
        // The do/while(false) is a breakable block: each recognised type fills obj and breaks out,
        // and falling off the end leaves obj null.
        do {
            if(object == null){
                break;
            }
            if (object instanceof Uri) {
                obj = new JSONObject();
                obj.put("value", object.toString());
                obj.put("type", Uri.class.getName());
                break;
            }
        } while (false);
        return obj;
    }

    /**
     * 智能 copy，超出原长度后自动补 0
     */
    public static float[] copyFloats(float[] array, int intputLen) {
        // Returns a new array of exactly intputLen elements holding the first min(intputLen,
        // array.length) values of array, zero-filled past that point. For example [1, 2, 3] with 5
        // gives [1, 2, 3, 0, 0] and with 2 gives [1, 2]. A negative length throws
        // IllegalArgumentException, a null array throws NullPointerException, and the input is
        // never modified.
        if (intputLen < 0) {
            throw new IllegalArgumentException();
        } else {
            int currentLength = array.length;
            if (currentLength < 0) {
                throw new ArrayIndexOutOfBoundsException();
            } else {
                int copyLength = Math.min(intputLen, currentLength);
                float[] result = new float[intputLen];
                System.arraycopy(array, 0, result, 0, copyLength);
                return result;
            }
        }
    }

    /**
     * Builds a Glide Registry from the Glide instance's bitmap pool, array pool and application
     * context. Order matters: for one model and data type pair the Registry tries entries in the
     * order they were appended, and decoders are also grouped into named buckets tried in a fixed
     * bucket order, so moving a line can change which loader or decoder wins for the same input.
     */
    public static Registry createGlideRegistry(Glide builder, ArrayList arrayList) {
        BitmapPool bitmapPool = builder.getBitmapPool();
        // Left out of the build (README, "Left out"): Glide.getGlideContext() is package-private.
        // GlideContext glideContext = builder.c;
        Context context2 = builder.getContext().getApplicationContext();
        // GlideExperiments experiments = glideContext.getExperiments();
        Registry registry = new Registry();
        // 注册图片头解析器
        // DefaultImageHeaderParser goes in before ExifInterfaceImageHeaderParser.
        registry.register(new DefaultImageHeaderParser());
        registry.register(new ExifInterfaceImageHeaderParser());
        Resources resources = context2.getResources();
        // getImageHeaderParsers is read here and again for the Downsampler after both parsers are
        // registered, so every decoder built below sees both, in registration order.
        List<ImageHeaderParser> parsers = registry.getImageHeaderParsers();
        ArrayPool byteArrayPool = builder.getArrayPool();
        // One ByteBufferGifDecoder instance serves twice: directly for ByteBuffer to GifDrawable,
        // and wrapped in StreamGifDecoder for InputStream to GifDrawable.
        ByteBufferGifDecoder gifDecoder = new ByteBufferGifDecoder(context2, parsers, bitmapPool, byteArrayPool);
        // This video-frame decoder is registered for ParcelFileDescriptor to Bitmap and is also
        // wrapped for ParcelFileDescriptor to BitmapDrawable.
        ResourceDecoder<ParcelFileDescriptor, Bitmap> videoDecoder = VideoDecoder.parcel(bitmapPool);
        // A single Downsampler is shared by the ByteBuffer, InputStream and ParcelFileDescriptor
        // Bitmap decoders, so its sizing behaviour applies to all three.
        Downsampler sampler = new Downsampler(registry.getImageHeaderParsers(), resources.getDisplayMetrics(), bitmapPool, byteArrayPool);
        ResourceDecoder<ByteBuffer, Bitmap> byteBufferBitmapDecoder;
        ResourceDecoder<InputStream, Bitmap> streamBitmapDecoder;
        // When the config's entries map has the c_2 class as a key, ImageDecoder handles both
        // streams and byte buffers. Otherwise both go through the shared Downsampler.
        // Left out of the build: the experiment's class is package-private, so its default (off) stands.
        // if (((Map) experiments.entries).containsKey(com.bumptech.glide.c_2.class)) {
        boolean imageDecoderForBitmaps = false;
        // imageDecoderForBitmaps is a local false, so only the else branch runs; whichever pair is
        // chosen here is also wrapped into the BitmapDrawable decoders further down, so changing
        // it changes both targets.
        if (imageDecoderForBitmaps) {
            streamBitmapDecoder = new InputStreamBitmapImageDecoderResourceDecoder();
            byteBufferBitmapDecoder = new ByteBufferBitmapImageDecoderResourceDecoder();
        } else {
            byteBufferBitmapDecoder = new ByteBufferBitmapDecoder(sampler);
            streamBitmapDecoder = new StreamBitmapDecoder(sampler, byteArrayPool);
        }
        // Stream and buffer data registered here decode to a plain Drawable in the Animation
        // bucket, separate from the GifDrawable entries appended later for the same data types.
        registry.append("Animation", InputStream.class, Drawable.class, AnimatedImageDecoder.streamDecoder(parsers, byteArrayPool));
        registry.append("Animation", ByteBuffer.class, Drawable.class, AnimatedImageDecoder.byteBufferDecoder(parsers, byteArrayPool));
        ResourceDrawableDecoder drawableDecoder = new ResourceDrawableDecoder(context2);
        BitmapEncoder bitmapEncoder = new BitmapEncoder(byteArrayPool);
        // Bitmaps transcoded to bytes are compressed as JPEG at quality 100; this compressor is
        // shared with DrawableBytesTranscoder below, so changing the format or quality affects
        // both Bitmap and Drawable byte output.
        BitmapBytesTranscoder compressor = new BitmapBytesTranscoder(Bitmap.CompressFormat.JPEG, 100);
        // Also shared: it is registered on its own for GifDrawable to bytes and is passed into
        // DrawableBytesTranscoder for Drawables that are GifDrawables.
        GifDrawableBytesTranscoder transformation = new GifDrawableBytesTranscoder();
        ContentResolver contentResolver = context2.getContentResolver();
        // Encoders used when Glide writes source data to its disk cache; the stream encoder
        // borrows its copy buffers from the array pool.
        registry.append(ByteBuffer.class, new ByteBufferEncoder());
        registry.append(InputStream.class, new StreamEncoder(byteArrayPool));
        // ByteBuffer -> Bitmap
        registry.append("Bitmap", ByteBuffer.class, Bitmap.class, byteBufferBitmapDecoder);
        // InputStream -> Bitmap
        registry.append("Bitmap", InputStream.class, Bitmap.class, streamBitmapDecoder);
        // Build.FINGERPRINT is the string "robolectric" under Robolectric test runs; there the
        // ParcelFileDescriptor Downsampler decoder and the ParcelFileDescriptor rewinder are not
        // registered, while the video decoder for the same type still is.
        String string = Build.FINGERPRINT;
        if (!"robolectric".equals(string)) {
            registry.append("Bitmap", ParcelFileDescriptor.class, Bitmap.class, new ParcelFileDescriptorBitmapDecoder(sampler));
        }
        registry.append("Bitmap", AssetFileDescriptor.class, Bitmap.class, VideoDecoder.asset(bitmapPool));
        // Appended after the Downsampler-based decoder in the same Bitmap bucket, so a file
        // descriptor is tried as an image first and as a video frame only after that.
        registry.append("Bitmap", ParcelFileDescriptor.class, Bitmap.class, videoDecoder);
        // UnitModelLoader passes a model through unchanged as its own data, so an already decoded
        // Bitmap model reaches UnitBitmapDecoder, which wraps it as a resource without decoding.
        registry.append(Bitmap.class, Bitmap.class, UnitModelLoader.Factory.<Bitmap>getInstance());
        registry.append("Bitmap", Bitmap.class, Bitmap.class, new UnitBitmapDecoder());
        registry.append(Bitmap.class, bitmapEncoder);
        // ByteBuffer -> BitmapDrawable
        registry.append("BitmapDrawable", ByteBuffer.class, BitmapDrawable.class, new BitmapDrawableDecoder<>(resources, byteBufferBitmapDecoder));
        // InputStream -> BitmapDrawable
        registry.append("BitmapDrawable", InputStream.class, BitmapDrawable.class, new BitmapDrawableDecoder<>(resources, streamBitmapDecoder));
        // ParcelFileDescriptor -> BitmapDrawable
        registry.append("BitmapDrawable", ParcelFileDescriptor.class, BitmapDrawable.class, new BitmapDrawableDecoder<>(resources, videoDecoder));
        // BitmapDrawable encoder
        registry.append(BitmapDrawable.class, new BitmapDrawableEncoder(bitmapPool, bitmapEncoder));
        // Animation decoders
        registry.append("Animation", InputStream.class, GifDrawable.class, new StreamGifDecoder(parsers, gifDecoder, byteArrayPool));
        // Buffers go straight to the raw ByteBufferGifDecoder, while streams go through
        // StreamGifDecoder above, which reads the stream into a buffer for this same decoder.
        registry.append("Animation", ByteBuffer.class, GifDrawable.class, gifDecoder);
        registry.append(GifDrawable.class, new GifDrawableEncoder());
        // identity passthrough
        registry.append(GifDecoder.class, GifDecoder.class, UnitModelLoader.Factory.<GifDecoder>getInstance());
        // Lets a GifDecoder model produce a single Bitmap frame; the GifDecoder identity loader
        // just above supplies the model as data.
        registry.append("Bitmap", GifDecoder.class, Bitmap.class, new GifFrameResourceDecoder(bitmapPool));
        // URI -> Drawable / Bitmap (legacy)
        registry.append("legacy_append", Uri.class, Drawable.class, drawableDecoder);
        // Uri to Bitmap decodes through drawableDecoder and then converts that Drawable to a
        // Bitmap using the pool, so both Uri entries rely on the same ResourceDrawableDecoder. As
        // legacy_append entries they rank after the Animation, Bitmap and BitmapDrawable buckets.
        registry.append("legacy_append", Uri.class, Bitmap.class, new ResourceBitmapDecoder(drawableDecoder, bitmapPool));
        // Rewinder factories let several decoders try the same data: the ByteBuffer one rewinds
        // buffers, and the InputStream one registered below marks and resets streams using the
        // array pool.
        registry.register(new ByteBufferRewinder.Factory());
        // File loaders
        registry.append(File.class, ByteBuffer.class, new ByteBufferFileLoader.Factory());
        registry.append(File.class, InputStream.class, new FileLoader.StreamFactory());
        registry.append("legacy_append", File.class, File.class, new FileDecoder());
        registry.append(File.class, ParcelFileDescriptor.class, new FileLoader.FileDescriptorFactory());
        // File -> identity
        registry.append(File.class, File.class, UnitModelLoader.Factory.<File>getInstance());
        registry.register(new InputStreamRewinder.Factory(byteArrayPool));
        if (!"robolectric".equals(string)) {
            registry.register(new ParcelFileDescriptorRewinder.Factory());
        }
        // Integer resource id loaders
        ModelLoaderFactory<Integer, InputStream> resourceLoader = DirectResourceLoader.inputStreamFactory(context2);
        ModelLoaderFactory<Integer, AssetFileDescriptor> assetLoader2 = DirectResourceLoader.assetFileDescriptorFactory(context2);
        ModelLoaderFactory<Integer, Drawable> drawableLoader = DirectResourceLoader.drawableFactory(context2);
        // Each resource-id loader is registered under both the primitive int class and Integer, so
        // a lookup keyed on either class finds it.
        registry.append(Integer.TYPE, InputStream.class, resourceLoader);
        registry.append(Integer.class, InputStream.class, resourceLoader);
        registry.append(Integer.TYPE, AssetFileDescriptor.class, assetLoader2);
        registry.append(Integer.class, AssetFileDescriptor.class, assetLoader2);
        registry.append(Integer.TYPE, Drawable.class, drawableLoader);
        registry.append(Integer.class, Drawable.class, drawableLoader);

        ModelLoaderFactory<Uri, InputStream> assetLoader3 = ResourceUriLoader.newStreamFactory(context2);

        registry.append(Uri.class, InputStream.class, assetLoader3);

        ModelLoaderFactory<Uri, AssetFileDescriptor> resourceUriLoader = ResourceUriLoader.newAssetFileDescriptorFactory(context2);

        registry.append(Uri.class, AssetFileDescriptor.class, resourceUriLoader);
        // Resource ID → URI / FD / InputStream
        ResourceLoader.UriFactory omgR = new ResourceLoader.UriFactory(resources);
        ResourceLoader.AssetFileDescriptorFactory resourceFdLoader = new ResourceLoader.AssetFileDescriptorFactory(resources);
        ResourceLoader.StreamFactory resourceStreamLoader = new ResourceLoader.StreamFactory(resources);
        // These ResourceLoader factories come after the DirectResourceLoader ones above for the
        // same Integer keys, so for InputStream and AssetFileDescriptor they are tried only after
        // the direct loaders; the UriFactory additionally maps an id to a Uri for the Uri loaders.
        registry.append(Integer.class, Uri.class, omgR);
        registry.append(Integer.TYPE, Uri.class, omgR);
        registry.append(Integer.class, AssetFileDescriptor.class, resourceFdLoader);
        registry.append(Integer.TYPE, AssetFileDescriptor.class, resourceFdLoader);
        registry.append(Integer.class, InputStream.class, resourceStreamLoader);
        registry.append(Integer.TYPE, InputStream.class, resourceStreamLoader);

        // data: URIs are handled for both String and Uri models; appended this early, they come
        // before the generic String and Uri stream loaders.
        registry.append(String.class, InputStream.class, new DataUrlLoader.StreamFactory<>());
        registry.append(Uri.class, InputStream.class, new DataUrlLoader.StreamFactory<>());

        // String → InputStream / ParcelFileDescriptor / AssetFileDescriptor
        StringLoader.StreamFactory omgS = new StringLoader.StreamFactory();

        // StringLoader turns a String model into a Uri and delegates to the Uri loaders, so string
        // paths and URLs end up on the Uri registrations that follow.
        registry.append(String.class, InputStream.class, omgS);
        registry.append(String.class, ParcelFileDescriptor.class, new StringLoader.FileDescriptorFactory());
        registry.append(String.class, AssetFileDescriptor.class, new StringLoader.AssetFileDescriptorFactory());
        AssetManager assets = context2.getAssets();
        // Uri to InputStream has many candidates, appended in this order: resource URIs, data
        // URIs, assets, MediaStore image and video thumbnails, the Q MediaStore loader, the
        // ContentResolver loader and finally UrlUriLoader. Each one checks whether it handles a
        // given Uri, and earlier matches are used first.
        registry.append(Uri.class, InputStream.class, new AssetUriLoader.StreamFactory(assets));
        AssetManager assets1 = context2.getAssets();
        AssetUriLoader.FileDescriptorFactory assetFdLoader = new AssetUriLoader.FileDescriptorFactory(assets1);
        registry.append(Uri.class, AssetFileDescriptor.class, assetFdLoader);
        MediaStoreImageThumbLoader.Factory uriStreamLoader = new MediaStoreImageThumbLoader.Factory(context2);
        registry.append(Uri.class, InputStream.class, uriStreamLoader);
        registry.append(Uri.class, InputStream.class, new MediaStoreVideoThumbLoader.Factory(context2));
        registry.append(Uri.class, InputStream.class, new QMediaStoreUriLoader.InputStreamFactory(context2));
        registry.append(Uri.class, ParcelFileDescriptor.class, new QMediaStoreUriLoader.FileDescriptorFactory(context2));
        registry.append(Uri.class, InputStream.class, new UriLoader.StreamFactory(contentResolver));
        registry.append(Uri.class, ParcelFileDescriptor.class, new UriLoader.FileDescriptorFactory(contentResolver));
        registry.append(Uri.class, AssetFileDescriptor.class, new UriLoader.AssetFileDescriptorFactory(contentResolver));
        UrlUriLoader.StreamFactory bitmapListenerLoader = new UrlUriLoader.StreamFactory();

        registry.append(Uri.class, InputStream.class, bitmapListenerLoader);
        registry.append(URL.class, InputStream.class, new UrlLoader.StreamFactory());
        // Lets a MediaStore Uri resolve to a local File, which the File loaders registered above
        // can then open.
        registry.append(Uri.class, File.class, new MediaStoreFileLoader.Factory(context2));
        // GlideUrl is the network model: HttpGlideUrlLoader fetches it over HTTP, and UrlLoader
        // and UrlUriLoader convert URL and Uri models into it.
        registry.append(GlideUrl.class, InputStream.class, new HttpGlideUrlLoader.Factory());
        Class<byte[]> bytesClass = byte[].class;
        // Byte array models are served straight from memory, as a ByteBuffer or as an InputStream
        // over the same bytes.
        registry.append(bytesClass, ByteBuffer.class, new ByteArrayLoader.ByteBufferFactory());
        registry.append(bytesClass, InputStream.class, new ByteArrayLoader.StreamFactory());
        // Identity loaders for Uri and Drawable let an existing value pass through as data;
        // UnitDrawableDecoder then wraps a Drawable model as a resource.
        registry.append(Uri.class, Uri.class, UnitModelLoader.Factory.<Uri>getInstance());
        registry.append(Drawable.class, Drawable.class, UnitModelLoader.Factory.<Drawable>getInstance());
        registry.append("legacy_append", Drawable.class, Drawable.class, new UnitDrawableDecoder());
        // Transcoders
        registry.register(Bitmap.class, BitmapDrawable.class, new BitmapDrawableTranscoder(resources));
        registry.register(Bitmap.class, bytesClass, compressor);
        // DrawableBytesTranscoder sends a BitmapDrawable's bitmap through compressor and a
        // GifDrawable through transformation, reusing the same instances as the two direct
        // registrations.
        registry.register(Drawable.class, bytesClass, new DrawableBytesTranscoder(bitmapPool, compressor, transformation));
        registry.register(GifDrawable.class, bytesClass, transformation);
        ResourceDecoder<ByteBuffer, Bitmap> byteBufferVideoDecoder = VideoDecoder.byteBuffer(bitmapPool);
        // Video frames can also be decoded from a ByteBuffer, either as a Bitmap or wrapped as a
        // BitmapDrawable; in the legacy_append bucket they come after the image decoders for
        // ByteBuffer.
        registry.append("legacy_append", ByteBuffer.class, Bitmap.class, byteBufferVideoDecoder);
        registry.append("legacy_append", ByteBuffer.class, BitmapDrawable.class, new BitmapDrawableDecoder<>(resources, byteBufferVideoDecoder));
        // arrayList must be empty. Any element makes this throw the error from
        // ErrorLogger.invalidElement instead of returning the registry.
        Iterator it = arrayList.iterator();
        if (it.hasNext()) {
            throw app.errors.ErrorLogger.invalidElement(it);
        }
        return registry;
    }

    /**
     * 创建默认的空参数结果
     */
    public static NotificationParams createDefaultParams() {
        // Builds the fallback result with the same fields parseFocusParams fills: format v1,
        // hasRear true, hasFocus false, popups allowed, time tip shown, swipe listener and
        // floating off. hasRear is true here even though no rear param was read, and focusData and
        // paramV2 stay as the NotificationParams constructor leaves them.
        NotificationParams notificationParams = new NotificationParams();
        notificationParams.format = "v1"; // default format
        notificationParams.hasRear = true;
        notificationParams.hasFocus = false;
        notificationParams.disablePopup = false;
        notificationParams.showTimeTip = true;
        notificationParams.swipeOutScreenListener = false;
        notificationParams.enableFloat = false;
        
        try {
            notificationParams.paramV1 = new JSONObject();
            notificationParams.paramV1.put("business", "music");
            notificationParams.paramV1.put("index", 0);
            notificationParams.paramV1.put("priority", 500);
        } catch (JSONException e) {
            // If a put fails, the error is only logged and the params are still returned, with
            // paramV1 holding whichever entries were put before the failure.
            FLLog.e("JsonUtils", "Failed to create empty param result", e);
        }
        
        return notificationParams;
    }

    /**
     * True when timestamp, in epoch milliseconds, falls on the same calendar year, month and day
     * as the current time, both read in the fixed GMT+8 zone whatever the device's zone. An
     * instant at 20:00 UTC is read as 04:00 of the following day, so it matches a current time on
     * that following GMT+8 day, not on its UTC day.
     */
    public static boolean isSameDay(long timestamp) {
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        Calendar target = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        target.setTimeInMillis(timestamp);

        // All three fields must match; comparing DAY_OF_MONTH alone would treat the same day
        // number in another month or year as equal.
        return (target.get(Calendar.YEAR) == today.get(Calendar.YEAR)) &&
                (target.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                        target.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Splits path data into one path node per command letter with its numbers. For example,
     * "M1,2L3-4z" gives M[1,2], L[3,-4] and z[]. A null string throws NullPointerException. A bad
     * number throws RuntimeException quoting its segment.
     */
    public static PathParser.PathDataNode[] parsePathData(String s) {
        // Collects nodes in source order; the outer loop cuts s at each command letter, and start
        // marks the beginning of the current segment.
        ArrayList arrayList = new ArrayList();
        int start = 0;
        int end;
        // end starts at 1 because the character at index 0 is taken as the first command letter
        // without being tested; for an empty s the loop does not run, the trailing check adds
        // nothing, and the result is an empty array.
        for (end = 1; end < s.length(); end++) {
            // 查找下一个命令字母（e/E 属于指数部分，不作为命令）
            while (end < s.length()) {
                char charAt = s.charAt(end);
                // (c - 'Z') * (c - 'A') <= 0 holds exactly when c lies between 'A' and 'Z'
                // inclusive, and likewise for the lowercase range; e and E are excluded so that an
                // exponent such as 1e5 stays inside its number.
                if (((charAt - 'Z') * (charAt - 'A') <= 0 || (charAt - 'z') * (charAt - 'a') <= 0)
                        && charAt != 'e' && charAt != 'E') {
                    break;
                }
                end++;
            }
            // The segment runs from one command letter up to, but not including, the next;
            // trimming drops whitespace before that letter, and an all-whitespace segment is
            // skipped.
            String string = s.substring(start, end).trim();
            if (!string.isEmpty()) {
                float[] result;
                // A close command z or Z gets an empty parameter array, and anything after it in
                // the same segment is ignored.
                if (string.charAt(0) == 'z' || string.charAt(0) == 'Z') {
                    result = new float[0];
                } else {
                    try {
                        // Each number takes at least one character, so the segment length bounds
                        // the count; copyFloats trims the array to count afterwards.
                        float[] fArr = new float[string.length()];
                        int count = 0;
                        // Scanning starts at index 1 to skip the command letter itself.
                        int numStart = 1;
                        int length = string.length();
                        while (numStart < length) {
                            boolean afterExponent = false;
                            boolean seenDot = false;
                            boolean endFound = false;
                            // 分隔符本身属于下一个数字（如 '-' 或第二个 '.'）
                            boolean keepSeparator = false;
                            int numEnd;
                            // Walks forward to the end of one number. For "L3-4" the first pass
                            // stops at the '-' at index 2 with keepSeparator set and parses "3";
                            // the next pass starts on that '-', which is allowed as a number's
                            // first character, runs to the end and parses "-4".
                            for (numEnd = numStart; numEnd < string.length(); numEnd++) {
                                char charAt2 = string.charAt(numEnd);
                                switch (charAt2) {
                                    // Space and comma end the number and are consumed, since
                                    // numStart then steps past them.
                                    case ' ':
                                    case ',':
                                        afterExponent = false;
                                        endFound = true;
                                        break;
                                    // A minus sign ends the current number only when it is not the
                                    // number's first character and does not follow e or E, so
                                    // "1e-5" stays one number while "1-5" splits into 1 and -5.
                                    case '-':
                                        if (numEnd != numStart && !afterExponent) {
                                            endFound = true;
                                            keepSeparator = true;
                                        }
                                        afterExponent = false;
                                        break;
                                    // A second decimal point starts a new number, so "0.5.5"
                                    // yields 0.5 and .5, with the point kept as the first
                                    // character of the second number.
                                    case '.':
                                        if (!seenDot) {
                                            seenDot = true;
                                        } else {
                                            endFound = true;
                                            keepSeparator = true;
                                        }
                                        afterExponent = false;
                                        break;
                                    // Marks that the next character may be an exponent sign; every
                                    // other case clears the flag.
                                    case 'e':
                                    case 'E':
                                        afterExponent = true;
                                        break;
                                    default:
                                        afterExponent = false;
                                        break;
                                }
                                if (endFound) {
                                    break;
                                }
                            }
                            // numStart equal to numEnd means an empty run, as between two adjacent
                            // separators like ", ,", and nothing is stored.
                            if (numStart < numEnd) {
                                fArr[count] = Float.parseFloat(string.substring(numStart, numEnd));
                                count++;
                            }
                            // A separator that belongs to the next number ('-' or '.') is kept by
                            // not advancing past it; space and comma are stepped over.
                            numStart = keepSeparator ? numEnd : numEnd + 1;
                        }
                        result = copyFloats(fArr, count);
                    } catch (NumberFormatException e) {
                        // Float.parseFloat rejects text such as a lone "." or "-"; the failure is
                        // rethrown as a RuntimeException whose message quotes the whole segment,
                        // with the original exception kept as cause.
                        throw new RuntimeException(util.ErrorLogger.concat("error in parsing \"", string, "\""), e);
                    }
                }
                // The node type is the trimmed segment's first character; for the first segment
                // this is whatever s begins with after leading whitespace, since index 0 is never
                // tested as a letter.
                arrayList.add(newPathNode(string.charAt(0), result));
            }
            // The next segment begins at the letter the inner loop stopped on; the for loop's
            // increment then moves end past that letter so the search resumes after it.
            start = end;
        }
        // Handles a command letter in the last position, which the loop never forms into a
        // segment. For "M1,2z" the first segment is "M1,2", start becomes 4 at 'z', the increment
        // makes end 5 and the loop exits, so end - start is 1 and z is added with no parameters.
        // When the last segment reaches the string's end, start equals s.length() and nothing is
        // added.
        if (end - start == 1 && start < s.length()) {
            arrayList.add(newPathNode(s.charAt(start), new float[0]));
        }
        return (PathParser.PathDataNode[]) arrayList.toArray(new PathParser.PathDataNode[0]);
    }

    /** A node of the given command and numbers (PathDataNode's constructors are not public). */
    private static PathParser.PathDataNode newPathNode(char type, float[] params) {
        // Parsing "z" yields one node used as a blank instance; its type and parameters are then
        // overwritten, and params is stored as given, so later changes to that array show through
        // in the node.
        PathParser.PathDataNode node = PathParser.createNodesFromPathData("z")[0];
        node.mType = type;
        node.mParams = params;
        return node;
    }

    /**
     * 路径创建
     */
    public static Path createPath(String pathData) {
        Path path = new Path();
        // parsePathData runs outside the try, so its errors, including the RuntimeException
        // quoting a bad segment, reach the caller unwrapped; only failures from nodesToPath are
        // wrapped with the full path text.
        PathParser.PathDataNode[] pathDataNodes = parsePathData(pathData);
        try {
            // nodesToPath adds the nodes' drawing commands to path, which starts empty, so the
            // result holds only this path data.
            PathParser.PathDataNode.nodesToPath(pathDataNodes, path);
            return path;
        } catch (RuntimeException e) {
            throw new RuntimeException("Error in parsing " + pathData, e);
        }
    }

    /**
     * 深拷贝路径节点数组
     */
    public static PathParser.PathDataNode[] copyPathNodes(PathParser.PathDataNode[] nodes) {
        // Copies node by node through deepCopyNodes on a one-element array, so each copy gets its
        // own parameter array and editing the copies leaves nodes untouched. A null array throws
        // NullPointerException, and an empty one gives an empty copy.
        PathParser.PathDataNode[] copy = new PathParser.PathDataNode[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            copy[i] = PathParser.deepCopyNodes(new PathParser.PathDataNode[]{nodes[i]})[0];
        }
        return copy;
    }


    public static boolean handleMotionEvent(MotionEvent event, int i) {
        // True only when every bit of i is set in the event's source. A touchscreen source,
        // 0x1002, matches SOURCE_CLASS_POINTER, 0x2, but not SOURCE_KEYBOARD, 0x101; an i of 0
        // always gives true.
        return (event.getSource() & i) == i;
    }

    /**
     * 颜色混合
     */
    public static int blendColorAlpha(float f, int i, int i2) {
        // Scales the alpha of i2 by f and composites the result over i, giving i with i2 laid on
        // top at that reduced opacity.
        int alpha = Color.alpha(i2);
        // Math.round rounds half up, so f = 0.5 with a fully opaque i2 gives alpha 128. The
        // product must stay within 0 to 255: an f above 1 with an opaque i2, or a negative f,
        // makes setAlphaComponent throw IllegalArgumentException.
        int round = Math.round(f * alpha);
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(i2, round), i);
    }

    /**
     * Resolves the theme attribute i for the view through ViewHelper.requireThemeValue, passing
     * the view's context and class name, and turns the result into a color int.
     */
    public static int resolveViewThemeColor(View view, int i) {
        Context context = view.getContext();
        TypedValue requireThemeValue = ViewHelper.requireThemeValue(view.getContext(), view.getClass().getCanonicalName(), i);
        int i2 = requireThemeValue.resourceId;
        // A non-zero resourceId means the attribute points at a color resource, which
        // ContextCompat resolves against the context's theme; otherwise the attribute holds a
        // literal color in data, which is returned as it is.
        return i2 != 0 ? ContextCompat.getColor(context, i2) : requireThemeValue.data;
    }

    public static int getOrientation(ArrayList list, InputStream inputStream, ArrayPool arrayPool) throws IOException {
        // Returns the first orientation other than -1 that the parsers report, trying them in list
        // order; returns -1 for a null stream or when no parser recognises the data.
        InputStream reset = inputStream;
        if (reset == null) {
            return -1;
        }
        // Each parser has to read from the same starting point, which needs mark and reset; a
        // stream without mark support is wrapped in a RecyclableBufferedInputStream whose buffers
        // come from arrayPool.
        if (!reset.markSupported()) {
            reset = new RecyclableBufferedInputStream(reset, arrayPool);
        }
        // 5242880 is 5 * 1024 * 1024, so a parser may read up to 5 MiB and reset still returns to
        // the mark; reading past that limit can make reset throw IOException.
        reset.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(i);
            try {
                int before = imageHeaderParser.getOrientation(reset, arrayPool);
                if (before != -1) {
                    return before;
                }
            } finally {
                // The finally block rewinds after every parser, whether it returned a value,
                // returned -1 or threw, so the next parser starts from the mark; an exception from
                // a parser still propagates after the reset.
                reset.reset();
            }
        }
        return -1;
    }

    /**
     * 获取 pin 信息
     *
     * @param extras pin 信息数据 Bundle
     */
    public static String getPinInfo(Bundle extras) {
        // Returns an empty string for null extras; otherwise it always returns a JSON object
        // string built from is_pin, pin_type and pin_package_name.
        if (extras == null) {
            return "";
        }

        String fromDeviceType = null;
        boolean isPin = extras.getBoolean("is_pin");

        if (isPin) {
            // pin_type is read only when is_pin is true: 5 maps to the Chinese label for image and
            // 4 to the one for text; any other type, or an absent or false is_pin, leaves the type
            // null.
            switch (extras.getInt("pin_type")) {
                case 5: {
                    fromDeviceType = "图片";
                    break;
                }
                case 4: {
                    fromDeviceType = "文本";
                    break;
                }
            }
        }

        String pinPackageName = extras.getString("pin_package_name");

        JSONObject data = new JSONObject();
        try {
            // org.json removes a key whose value is null, so a missing package name or type makes
            // that key absent rather than null; extras with none of the pin keys yield "{}".
            data.put("info_from", pinPackageName);
            data.put("info_type", fromDeviceType);
        } catch (Exception e) {
            FLLog.e("JsonUtils", "getPinInfo: error: " + e.getMessage());
        }
        return data.toString();
    }

    /**
     * Same probing scheme as getOrientation, but asks each parser for the image type and returns
     * the first answer other than UNKNOWN, or UNKNOWN for a null stream or when no parser
     * recognises the data.
     */
    public static ImageHeaderParser.ImageType getImageType(ArrayList list, InputStream inputStream, ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream reset = inputStream;
        if (!reset.markSupported()) {
            reset = new RecyclableBufferedInputStream(reset, arrayPool);
        }
        reset.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(i);
            try {
                ImageHeaderParser.ImageType after = imageHeaderParser.getType(reset);
                if (after != ImageHeaderParser.ImageType.UNKNOWN) {
                    return after;
                }
            } finally {
                // Reset runs after every parser, including one that throws, so each parser sees
                // the header from the marked start.
                reset.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Buffer variant: no mark is needed, because after each parser ByteBufferUtil.rewind puts the
     * buffer back at position 0. Every parser therefore sees the same bytes, and the caller gets
     * the buffer rewound whether a type was found or a parser threw.
     */
    public static ImageHeaderParser.ImageType getImageTypeFromBuffer(ArrayList list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(i);
            try {
                ImageHeaderParser.ImageType after = imageHeaderParser.getType(byteBuffer);
                if (after != ImageHeaderParser.ImageType.UNKNOWN) {
                    return after;
                }
            } finally {
                ByteBufferUtil.rewind(byteBuffer);
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Resolves a theme attribute to a color like resolveViewThemeColor, but through
     * ViewHelper.resolveTypedValue on a plain context, and returns fallback when that lookup gives
     * null.
     */
    public static int resolveThemeColor(Context context, int attrResId,int fallback){
        TypedValue typedValue = ViewHelper.resolveTypedValue(context, attrResId);
        Integer resolved = null;
        if (typedValue != null) {
            if (typedValue.resourceId != 0) {
                resolved = ContextCompat.getColor(context, typedValue.resourceId);
            } else {
                resolved = typedValue.data;
            }
        }
        // resolved is null only when typedValue was null, so fallback is used in exactly that
        // case; a data value of 0 is still returned as a color, not replaced by fallback.
        return resolved != null ? resolved.intValue() : fallback;
    }
    /**
     * 颜色亮度判断
     */
    public static boolean isLightColor(int color) {
        // Only the exact value 0, fully transparent black, short-circuits to false; any other
        // color, even one with zero alpha such as 0x00FFFFFF, is judged by its RGB channels alone.
        if (color == Color.TRANSPARENT) {
            return false;
        }

        // 使用 ColorUtils 计算颜色亮度
        ThreadLocal localXYZ = tempXyz;
        // The scratch array from tempXyz is reused per thread and overwritten on each
        // call.
        double[] outXyz = (double[]) localXYZ.get();
        // Creates the three-element array once per thread; because it is thread-local, concurrent
        // calls on different threads never overwrite each other's values.
        if (outXyz == null) {
            outXyz = new double[3];
            localXYZ.set(outXyz);
        }

        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        // 简化版的 RGB 转 XYZ 转换
        if (outXyz.length != 3) {
            throw new IllegalArgumentException("outXyz must have a length of 3.");
        } else {
            // Each channel is scaled to 0..1 and linearised: values below 0.04045 are divided by
            // 12.92, larger ones go through the 2.4 power curve. For mid grey 128, 128 / 255 is
            // about 0.502, which becomes about 0.216.
            double sr = (double) r / 255.0D;
            sr = sr < 0.04045D ? sr / 12.92D : Math.pow((sr + 0.055D) / 1.055D, 2.4D);
            double sg = (double) g / 255.0D;
            sg = sg < 0.04045D ? sg / 12.92D : Math.pow((sg + 0.055D) / 1.055D, 2.4D);
            double sb = (double) b / 255.0D;
            sb = sb < 0.04045D ? sb / 12.92D : Math.pow((sb + 0.055D) / 1.055D, 2.4D);
            // The three rows give X, Y and Z on a 0 to 100 scale; only Y, the luminance row,
            // decides the result.
            outXyz[0] = 100.0D * (sr * 0.4124D + sg * 0.3576D + sb * 0.1805D);
            outXyz[1] = 100.0D * (sr * 0.2126D + sg * 0.7152D + sb * 0.0722D);
            outXyz[2] = 100.0D * (sr * 0.0193D + sg * 0.1192D + sb * 0.9505D);
        }

        // Y is brought back to 0..1 and compared with 0.5. White gives 1.0 and pure green about
        // 0.715, both light; pure red gives about 0.213 and mid grey about 0.216, both dark.
        double whiteLuminance = outXyz[1] / 100.0D;
        return whiteLuminance > 0.5;
    }

    /**
     * 解析 widgets 方法，转换 widget 描述到类对象
     */
    public static ArrayList<WidgetEntry> parseWidgets(JSONArray jsonArray) {
        // Builds one WidgetEntry per usable array element and skips the others, so the result can
        // be shorter than jsonArray; a null jsonArray throws NullPointerException.
        ArrayList<WidgetEntry> entries = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject json;
            try {
                // An element that is not a JSON object is logged with its index and skipped.
                json = jsonArray.getJSONObject(index);
            } catch (Exception e) {
                FLLog.e("JsonUtils", "Failed get json object in " + index, e);
                continue;
            }
            WidgetEntry widget = null;
            try {
                // id and type are required: getInt throws when either is missing or cannot be read
                // as an int, and the catch below drops the element.
                int widgetId = json.getInt("id");
                int widgetType = json.getInt("type");
                // changed defaults to true, stored as state 1; an explicit false gives 0.
                int widgetState = json.optBoolean("changed", true) ? 1 : 0;
                // extra, options and cmf become Bundles through jsonToBundle, or null when the key
                // is absent or does not hold an object.
                Bundle widgetExtra = jsonToBundle(json.optJSONObject("extra"));
                boolean widgetNfc = json.optBoolean("nfc", false);
                String widgetPath = json.optString("path", null);
                String widgetConfigPath = json.optString("configPath", null);
                String widgetComponent = json.optString("componentName", null);
                // ComponentName.unflattenFromString expects package/class and returns null for
                // text without a slash, so a malformed name on a type 1 widget fails the check
                // below.
                ComponentName widgetComponentName = (widgetComponent == null) ? null : ComponentName.unflattenFromString(widgetComponent);
                Bundle widgetOptions = jsonToBundle(json.optJSONObject("options"));
                Bundle imageOptions = jsonToBundle(json.optJSONObject("cmf"));

                // A type 0 widget needs a path and a type 1 widget needs a component; a violation
                // throws into the catch below, which logs and skips the element. Any other type is
                // accepted without either.
                if (widgetType == 0 && widgetPath == null) {
                    throw new RuntimeException("Maml widget request a path");
                }

                if (widgetType == 1 && widgetComponentName == null) {
                    throw new RuntimeException("Native widget request a component name");
                }
                widget = new WidgetEntry(widgetId, widgetType, widgetState, widgetExtra, widgetNfc,
                        widgetPath, widgetConfigPath, widgetComponentName, widgetOptions, imageOptions, false, false, -1);
            } catch (Exception e) {
                FLLog.e("Widget", "Convert " + json + " to widget failed!", e);
            }
            if (widget != null) {
                entries.add(widget);
            }
        }
        return entries;
    }

    /**
     * JSON 转 Bundle
     */
    public static Bundle jsonToBundle(JSONObject json) {
        // Inverse of bundleToJson for the value kinds it writes: strings, ints, booleans, doubles
        // and longs go through their matching put method, and a nested object becomes a Uri only
        // in the value/type shape. Other nested objects, JSONArrays and JSON null values are
        // skipped. A null json gives null.
        if (json == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        try {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.get(key);

                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value instanceof JSONObject) {
                    final String valueUriKey = "value";
                    final String valueTypeKey = "type";
                    String uriValue;
                    String s_valueType;
                    Uri uri = null;
                    JSONObject valueObj = (JSONObject) value;
                    if (valueObj != null) {
                        uriValue = valueObj.optString(valueUriKey, null);
                        if (uriValue != null) {
                            s_valueType = valueObj.optString(valueTypeKey, null);
                            // For example {"value": <text>, "type": "android.net.Uri"} becomes a
                            // Uri stored with putParcelable; the same object with any other type,
                            // or with no value, leaves the key out.
                            if (s_valueType != null && Uri.class.getName().equals(s_valueType)) {
                                uri = Uri.parse(uriValue);
                            }
                        }
                    }

                    if (uri != null) {
                        bundle.putParcelable(key, uri);
                    }
                }
            }
            return bundle;
        } catch (Exception e) {
            // Any exception while reading keys discards the partly built bundle: it is logged and
            // null is returned, the same result as for null input.
            FLLog.e("JsonUtils", "Convert " + json + " to bundle failed!", e);
        }
        return null;
    }

    /**
     * 解析 rear.param 与 focus.param 参数
     */

    public static NotificationParams parseFocusParams(Bundle extras) {
        // Merges two JSON strings from extras into one NotificationParams: miui.rear.param is read
        // first and its control fields win, then miui.focus.param supplies focus data and fills
        // the control fields only when the rear param did not. Each string is parsed on its own,
        // so a malformed one is logged and the other still applies. A null extras throws
        // NullPointerException.
        NotificationParams notificationParams = new NotificationParams();

        // 原始参数用于日志
        String rearParam = extras.getString("miui.rear.param");
        String focusParam = extras.getString("miui.focus.param");
        // Only the lengths of the two strings are logged, never their contents.
        FLLog.d("JsonUtils", "Original params - rearParam: " +
                (rearParam != null ? rearParam.length() + " chars" : "null") +
                ", focusParam: " + (focusParam != null ? focusParam.length() + " chars" : "null"));

        // 解析格式
        // First: parse the original rear.param
        if (rearParam != null && !rearParam.isEmpty()) {
            try {
                JSONObject rearJson = new JSONObject(rearParam);

                // 检查是否包装在 rear_param_v1 中
                if (rearJson.has("rear_param_v1")) {
                    // Two rear layouts are accepted: an object wrapping the fields under
                    // rear_param_v1, or the fields at the top level. A rear_param_v1 value that is
                    // not an object throws JSONException, which skips the rest of the rear step.
                    notificationParams.paramV1 = rearJson.getJSONObject("rear_param_v1");
                    FLLog.d("JsonUtils", "Parsed rear_param_v1 wrapper from rear.param");
                } else {
                    // 直接格式：整个 JSON 就是 rear_param_v1 的内容
                    notificationParams.paramV1 = rearJson;
                    FLLog.d("JsonUtils", "Treating entire rear.param as rear_param_v1 (direct format)");
                }
                // 从 paramV1 中提取控制字段
                notificationParams.disablePopup = notificationParams.paramV1.optBoolean("disable_popup", false);
                // Each control field has a fixed default when its key is absent: popups enabled,
                // time tip shown, swipe listener off. For floating, either spelling of the key
                // turns it on, and it stays off only when neither is true.
                notificationParams.showTimeTip = notificationParams.paramV1.optBoolean("show_time_tip", true);
                notificationParams.swipeOutScreenListener = notificationParams.paramV1.optBoolean("swipe_out_screen_listener", false);
                // 检查 enableFloat 在 paramV1（大小写兼容）
                notificationParams.enableFloat = notificationParams.paramV1.optBoolean("enableFloat", false) || notificationParams.paramV1.optBoolean("enablefloat", false);

                FLLog.d("JsonUtils", "Parsed rear params - disablePopup: " + notificationParams.disablePopup +
                        ", showTimeTip: " + notificationParams.showTimeTip +
                        ", swipeOutScreenListener: " + notificationParams.swipeOutScreenListener +
                        ", enableFloat: " + notificationParams.enableFloat);

                // hasRear is set only after the rear JSON has parsed and its fields have been
                // read; the focus step below checks it to decide whether focus may supply the
                // control fields.
                notificationParams.hasRear = true;
            } catch (JSONException e) {
                FLLog.w("JsonUtils", "Failed to parse rearParam", e);
            }
        }

        // Second: parse focus.param to add focus data
        if (focusParam != null && !focusParam.isEmpty()) {
            try {
                JSONObject focusJson = new JSONObject(focusParam);

                // 检查是否是新格式 (param_v2)
                if (focusJson.has("param_v2")) {
                    // format becomes v2 before param_v2 is fetched, so if that value is not an
                    // object the exception leaves format at v2 with paramV2 and hasFocus not set
                    // by this call.
                    notificationParams.format = "v2";
                    notificationParams.paramV2 = focusJson.getJSONObject("param_v2");
                    // 如果 paramV1 没有提供字段，则从 paramV2 补充
                    if (!notificationParams.hasRear) {
                        // Without a rear param, the control fields come from param_v2, each
                        // falling back to its current value, so absent keys keep what the params
                        // already hold; only the camelCase enableFloat key is read here.
                        notificationParams.disablePopup = notificationParams.paramV2.optBoolean("disable_popup", notificationParams.disablePopup);
                        notificationParams.showTimeTip = notificationParams.paramV2.optBoolean("show_time_tip", notificationParams.showTimeTip);
                        notificationParams.swipeOutScreenListener = notificationParams.paramV2.optBoolean("swipe_out_screen_listener", notificationParams.swipeOutScreenListener);
                        // 检查 enableFloat 在 paramV2
                        notificationParams.enableFloat = notificationParams.paramV2.optBoolean("enableFloat", notificationParams.enableFloat);
                        FLLog.d("JsonUtils", "Parsed control fields from param_v2 - disablePopup: " + notificationParams.disablePopup +
                                ", showTimeTip: " + notificationParams.showTimeTip + ", swipeOutScreenListener: " + notificationParams.swipeOutScreenListener +
                                ", enableFloat: " + notificationParams.enableFloat);
                    } else {
                        // 即使已经从 paramV1 获取了字段，也要检查是否有额外的 enableFloat
                        if (!notificationParams.enableFloat) {
                            // With a rear param, only enableFloat can still change, and only from
                            // false to true; a false in param_v2 never turns off a true from the
                            // rear param.
                            notificationParams.enableFloat = notificationParams.paramV2.optBoolean("enableFloat", false);
                            if (notificationParams.enableFloat) {
                                FLLog.d("JsonUtils", "Found enableFloat in param_v2: true");
                            }
                        }
                    }

                    // 合并焦点相关字段
                    if (notificationParams.paramV2.has("baseInfo")) {
                        // baseInfo and hintInfo are copied into focusData, which is created on
                        // first need; a present value that is not an object throws JSONException
                        // and abandons the rest of the focus step with hasFocus unset.
                        if (notificationParams.focusData == null) {
                            notificationParams.focusData = new JSONObject();
                        }
                        notificationParams.focusData.put("baseInfo",
                                notificationParams.paramV2.getJSONObject("baseInfo"));
                    }
                    if (notificationParams.paramV2.has("hintInfo")) {
                        JSONObject hintInfo = notificationParams.paramV2.getJSONObject("hintInfo");
                        if (notificationParams.focusData == null) {
                            notificationParams.focusData = new JSONObject();
                        }
                        notificationParams.focusData.put("hintInfo", hintInfo);
                    }
                    if (notificationParams.paramV2.has("param_island")) {
                        notificationParams.paramV2.getJSONObject("param_island");
                    }
                    notificationParams.hasFocus = true;
                    FLLog.d("JsonUtils", "Parsed new format focus.param (v2)");
                } else {
                    // 旧格式 (V1) - 整个就是 focus JSON
                    notificationParams.format = "v1";
                    // Old format: the whole focus object becomes the focus data, and hasFocus is
                    // set before any control field is read.
                    notificationParams.focusData = focusJson;
                    notificationParams.hasFocus = true;

                    // 仅在 paramV1 未提供时从顶层读取控制字段
                    if (!notificationParams.hasRear) {
                        // Same precedence rule as the v2 branch, but the keys are read from the
                        // top level of focus.param.
                        notificationParams.disablePopup = focusJson.optBoolean("disable_popup", notificationParams.disablePopup);
                        notificationParams.showTimeTip = focusJson.optBoolean("show_time_tip", notificationParams.showTimeTip);
                        notificationParams.swipeOutScreenListener = focusJson.optBoolean("swipe_out_screen_listener", notificationParams.swipeOutScreenListener);
                        // 检查 enableFloat 在旧格式
                        notificationParams.enableFloat = focusJson.optBoolean("enableFloat", notificationParams.enableFloat);
                        FLLog.d("JsonUtils", "Parsed control fields from V1 focus - enableFloat: " + notificationParams.enableFloat);
                    } else {
                        // 即使已经从 paramV1 获取了字段，也要检查是否有额外的 enableFloat
                        if (!notificationParams.enableFloat) {
                            notificationParams.enableFloat = focusJson.optBoolean("enableFloat", false);
                            if (notificationParams.enableFloat) {
                                FLLog.d("JsonUtils", "Found enableFloat in V1 focus: true");
                            }
                        }
                    }

                    FLLog.d("JsonUtils", "Parsed old format focus.param (v1)");
                }

                // 检查焦点参数顶层的 enableFloat (兼容性)
                if (!notificationParams.enableFloat) {
                    // Last chance for enableFloat from the top level of focus.param; for v2 this
                    // reads a key outside param_v2. Example: rear.param {"enablefloat": true} sets
                    // enableFloat and hasRear, and focus.param {"param_v2": {"enableFloat":
                    // false}} then gives format v2 and hasFocus while enableFloat stays true.
                    notificationParams.enableFloat = focusJson.optBoolean("enableFloat", false);
                    if (notificationParams.enableFloat) {
                        FLLog.d("JsonUtils", "Found enableFloat in focus.param top level (compatibility): true");
                    }
                }
            } catch (JSONException e) {
                FLLog.w("JsonUtils", "Failed to parse focusParam", e);
            }
        }

        // 如果没有特定设置，默认为 v1
        if (notificationParams.format == null) {
            // When neither branch set a format, v1 is used, the same value createDefaultParams
            // sets.
            notificationParams.format = "v1";
        }

        FLLog.d("JsonUtils", "Final parsing result - Format: " + notificationParams.format +
                ", hasRear: " + notificationParams.hasRear +
                ", hasFocus: " + notificationParams.hasFocus +
                ", enableFloat: " + notificationParams.enableFloat);

        return notificationParams;
    }

}
