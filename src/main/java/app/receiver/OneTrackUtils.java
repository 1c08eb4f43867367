/*
 * Gathers static helpers used by an event-tracking client and by screen animation code: reading
 * system properties by reflection, building JSON event payloads, running work on one lazily
 * started background thread, argument checks, rectangle math, auto-density logging and reading a
 * file as UTF-8 text. All four payload builders put a header from EventHeaderBuilder under "H" and
 * an event body under "B", then return the whole object as a string. The auto-density fields are
 * shared state that isAutoDensityEnabled reads and logAutoDensity depends on. Subclasses supply
 * the abstract reflection and intent hooks.
 */
package app.receiver;

import app.ui2.ConfigChecker;
import app.ui2.DeviceIdReader;
import app.ui2.TrackConfig;
import app.ui2.ViewHelper;
import app.device.SubScreenDeviceConfig;
import app.oaid.OneTrackClient;
import notification.EventHeaderBuilder;
import analytics.event.NotificationParser;
import encoding.Base64Encoder;
import pin.PinViewTask;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.parser.AnimatableValueParser;
import com.airbnb.lottie.parser.moshi.JsonReader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import logger.FLLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OneTrackUtils {
    public static volatile float autoDensityScale;
    public static int debugEnabledCount;
    /**
     * Written once by ensureDbThread; volatile so that the unsynchronized first null check there
     * sees a fully built Handler published by another thread.
     */
    public static volatile Handler dbHandler;
    public static String defaultDensityTag;

    public static String getSystemProperty(String property) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // Reflection calls SystemProperties.get(key, default) with an empty default, so an
            // unset property and any failure below both give the same empty result.
            return (String) cls.getMethod("get", String.class, String.class).invoke(null, property, "");
        } catch (Throwable th) {
            StringBuilder sb = new StringBuilder();
            sb.append("get e");
            sb.append(th.getMessage());
            Log.e(com.bumptech.glide.d_2.b("SystemProperties"), sb.toString());
            return "";
        }
    }

    /**
     * Builds an onetrack_dau event whose body has the first-open flag, device identifiers unless
     * the config forbids them, and a fixed config_status, combined with the caller's JSON through
     * PinViewTask.mergeJson.
     */
    public static String buildDauPayload(OneTrackClient oneTrackClient, JSONObject jSONObject, TrackConfig trackConfig) throws JSONException {
        JSONObject jSONObject2 = new JSONObject();
        jSONObject2.put("H", EventHeaderBuilder.build("onetrack_dau", oneTrackClient, trackConfig));
        JSONObject jSONObject3 = new JSONObject();
        Context context = NotificationParser.appContext;
        ViewHelper.initPrefs();
        // Defaults to true, so the first call on a fresh preference store reports true; the flag
        // is then written false through apply(), which commits asynchronously, and later calls
        // report false.
        boolean firstOpen = ViewHelper.prefs.getBoolean("onetrack_first_open", true);
        if (firstOpen) {
            ViewHelper.initPrefs();
            ViewHelper.prefsEditor.putBoolean("onetrack_first_open", false).apply();
        }
        jSONObject3.put("first_open", firstOpen);
        boolean configLoaded = ConfigChecker.isConfigLoaded();
        // Short-circuits: isDeviceIdRestricted is consulted only once the config is loaded.
        // Identifiers are skipped only when a loaded config restricts them; otherwise both imeis
        // and imsis are written.
        if (!configLoaded || !ConfigChecker.isDeviceIdRestricted()) {
            List<String> imeiList = DeviceIdReader.getImeiList(context);
            ArrayList arrayList = new ArrayList();
            // Not used by the IMEI loop; it is the index for the IMSI loop further down, so it
            // starts at 0 there.
            int i = 0;
            // A null or empty list gives an empty imeis value; blank entries are dropped before
            // encoding, so the result can be shorter than the list.
            if (imeiList != null && !imeiList.isEmpty()) {
                for (int i2 = 0; i2 < imeiList.size(); i2++) {
                    if (!TextUtils.isEmpty(imeiList.get(i2))) {
                        arrayList.add(Base64Encoder.encodeImei(imeiList.get(i2)));
                    }
                }
            }
            jSONObject3.put("imeis", arrayList);
            // Stays empty when the IMSI list is null or reading it throws, so the imsis key is
            // always present in this branch.
            String str = "";
            try {
                ArrayList imsiList = DeviceIdReader.getImsiList(context);
                if (imsiList != null) {
                    while (i < imsiList.size()) {
                        // Each entry is replaced in place by its encoded form, so the list is
                        // reused rather than copied.
                        imsiList.set(i, Base64Encoder.encodeImsi((String) imsiList.get(i)));
                        i++;
                    }
                    // Sent as the list's toString text, for example "[a, b]", not as a JSON array.
                    str = imsiList.toString();
                }
            } catch (Throwable th) {
                com.bumptech.glide.d_2.h("DeviceUtil", "getImeiListMd5 failed!", th);
            }
            jSONObject3.put("imsis", str);
        }
        // This builder always writes the same value for config_status.
        jSONObject3.put("config_status", 7);
        jSONObject2.put("B", PinViewTask.mergeJson(jSONObject3, jSONObject));
        return jSONObject2.toString();
    }

    /**
     * Builds an onetrack_upgrade event; unlike the other builders, the body holds only the four
     * version values and no caller JSON is merged in.
     */
    public static String buildUpgradePayload(long lastVersionCode, String lastVersionName, long currentVersionCode, long lastUpgradeTime, OneTrackClient oneTrackClient, TrackConfig trackConfig) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("H", EventHeaderBuilder.build("onetrack_upgrade", oneTrackClient, trackConfig));
        JSONObject jSONObject2 = new JSONObject();
        jSONObject2.put("last_ver_code", lastVersionCode);
        jSONObject2.put("last_ver_name", lastVersionName);
        jSONObject2.put("cur_ver_code", currentVersionCode);
        jSONObject2.put("last_upgrade_time", lastUpgradeTime);
        jSONObject.put("B", jSONObject2);
        return jSONObject.toString();
    }

    /**
     * Shares the onetrack_pa event name with buildAppStartPayload; type 2 here marks a duration
     * record, against type 1 for a start record.
     */
    public static String buildClassDurationPayload(String className, long duration, OneTrackClient oneTrackClient, JSONObject jSONObject, TrackConfig trackConfig) throws JSONException {
        JSONObject jSONObject2 = new JSONObject();
        jSONObject2.put("H", EventHeaderBuilder.build("onetrack_pa", oneTrackClient, trackConfig));
        JSONObject jSONObject3 = new JSONObject();
        jSONObject3.put("class", className);
        jSONObject3.put("type", 2);
        jSONObject3.put("duration", duration);
        jSONObject2.put("B", PinViewTask.mergeJson(jSONObject3, jSONObject));
        return jSONObject2.toString();
    }

    /**
     * Type 1 with the app_start flag marks a start record under the same onetrack_pa event.
     */
    public static String buildAppStartPayload(String className, OneTrackClient oneTrackClient, JSONObject jSONObject, boolean appStart, TrackConfig trackConfig) throws JSONException {
        JSONObject jSONObject2 = new JSONObject();
        jSONObject2.put("H", EventHeaderBuilder.build("onetrack_pa", oneTrackClient, trackConfig));
        JSONObject jSONObject3 = new JSONObject();
        jSONObject3.put("class", className);
        jSONObject3.put("type", 1);
        jSONObject3.put("app_start", appStart);
        jSONObject2.put("B", PinViewTask.mergeJson(jSONObject3, jSONObject));
        return jSONObject2.toString();
    }

    /**
     * Double-checked locking starts the onetrack_db HandlerThread at most once per process; the
     * thread is never quit, so later posts keep reusing it.
     */
    public static void ensureDbThread() {
        if (dbHandler == null) {
            synchronized (OneTrackUtils.class) {
                if (dbHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("onetrack_db");
                    handlerThread.start();
                    dbHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    /**
     * Runnables run one at a time in posting order on the onetrack_db thread; a failure to start
     * the thread or to post is logged and swallowed, not thrown to the caller.
     */
    public static void postToDbThread(Runnable runnable) {
        try {
            ensureDbThread();
            dbHandler.post(runnable);
        } catch (Throwable th) {
            com.bumptech.glide.d_2.g("DbExecutor", th.getMessage());
        }
    }

    /**
     * Message comes first and the condition second; throws only when the condition is false.
     */
    public static void checkArgument(String str, boolean z) {
        if (!z) {
            throw new IllegalArgumentException(str);
        }
    }

    public static void checkNotNull(Object obj, String str) {
        if (obj == null) {
            throw new NullPointerException(str);
        }
    }

    /**
     * Throws without a message, so the caller's stack trace is the only clue.
     */
    public static void checkNonNegative(int i) {
        if (i < 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Scales a full-size rect from the origin to tmpPoint down to 70% about its center; with a
     * point of 1000 by 2000 the result is (150, 300, 850, 1700).
     */
    public static Rect getClosingAppDefaultDisappearRect() {
        Point point = SubScreenDeviceConfig.tmpPoint;
        Rect rect = scaleRect(new Rect(0, 0, point.x, point.y), 0.7f);
        FLLog.d("RectAnimationUtils", "getClosingAppDefaultDisappearRect, rect=" + rect);
        return rect;
    }

    /**
     * Averages the left and top edges and the sizes separately; (0,0,100,100) and
     * (100,100,300,300) give left and top 50 with width and height 150, so (50,50,200,200).
     */
    public static RectF averageRect(RectF rectF, RectF rectF2) {
        float f = (rectF.left + rectF2.left) / 2.0f;
        float f2 = (rectF.top + rectF2.top) / 2.0f;
        return new RectF(f, f2, ((rectF2.width() + rectF.width()) / 2.0f) + f, ((rectF2.height() + rectF.height()) / 2.0f) + f2);
    }

    /**
     * Keeps the center fixed and rounds each edge; Rect.centerX and centerY are integers, so odd
     * sizes lose half a pixel. Scaling (0,0,101,101) by 0.5 gives centers 50, half-size 25.25, and
     * edges 25 and 75.
     */
    public static Rect scaleRect(Rect rect, float f) {
        Rect rect2 = new Rect();
        float width = rect.width() * f;
        float height = rect.height() * f;
        float centerX = rect.centerX();
        float centerY = rect.centerY();
        float f2 = width / 2.0f;
        rect2.left = Math.round(centerX - f2);
        float f3 = height / 2.0f;
        rect2.top = Math.round(centerY - f3);
        rect2.right = Math.round(centerX + f2);
        rect2.bottom = Math.round(centerY + f3);
        FLLog.d("RectAnimationUtils", rect + " scale to " + rect2 + " based on scale:" + f);
        return rect2;
    }

    public static boolean isAutoDensityEnabled() {
        // && binds tighter than ||: any positive debug count enables it, otherwise a non-negative
        // scale and a non-empty tag are both needed.
        return debugEnabledCount > 0 || autoDensityScale >= 0.0f && !TextUtils.isEmpty(defaultDensityTag);
    }

    // Left out of the build (README, "Left out"): lottie's KeyframesParser is package-private (and its
    // parsers for these layer kinds, AnimatableValueParser's parse steps, too).
    // public static LayerValue createCoverLayer(JsonValueReader reader, LayerComposition composition) {
    //     return new LayerValue(LayerValueParser.parse(reader, composition, 1.0f, LayerParsers.COVER, false), 0);
    // }

    public static AnimatableFloatValue createOverlayLayer(JsonReader reader, LottieComposition composition, boolean z) throws java.io.IOException {
        // Parses a float animatable value at the reader's current position, so the reader is
        // advanced past it; z is passed through unchanged.
        return AnimatableValueParser.parseFloat(reader, composition, z);
    }

    // Left out of the build (README, "Left out"): lottie's KeyframesParser is package-private (and its
    // parsers for these layer kinds, AnimatableValueParser's parse steps, too).
    // public static LayerValue createBlurLayer(JsonValueReader reader, LayerComposition composition) {
    //     return new LayerValue(LayerValueParser.parse(reader, composition, 1.0f, LayerParsers.BLUR, false), 2);
    // }

    // Left out of the build (README, "Left out"): lottie's KeyframesParser is package-private (and its
    // parsers for these layer kinds, AnimatableValueParser's parse steps, too).
    // public static LayerValue createMaskLayer(JsonValueReader reader, LayerComposition composition) {
    //     return new LayerValue(LayerValueParser.parse(reader, composition, ScaleUtils.getDensityScale(), LayerParsers.MASK, true), 3);
    // }

    public static void logAutoDensity(String str) {
        // Output goes to logcat only while auto-density is enabled.
        if (isAutoDensityEnabled()) {
            Log.d("AutoDensity", str);
        }
    }

    /**
     * Reads the whole file as UTF-8 in 8192-char chunks and returns the text; an empty file gives
     * an empty string.
     */
    public static String readFileToString(File file) {
        try {
            Charset charset = kotlin.text.Charsets.UTF_8;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charset, "charset");
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), charset);
            String stringWriter2;
            try {
                StringWriter stringWriter = new StringWriter();
                char[] cArr = new char[8192];
                int read = inputStreamReader.read(cArr);
                // read returns -1 at end of stream, which ends the loop.
                while (read >= 0) {
                    stringWriter.write(cArr, 0, read);
                    read = inputStreamReader.read(cArr);
                }
                stringWriter2 = stringWriter.toString();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(stringWriter2, "buffer.toString()");
            } catch (Throwable th) {
                try {
                    // On a failure mid-read the reader is closed through closeFinally, then the
                    // original throwable continues to the outer catch.
                    throw th;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(inputStreamReader, th);
                }
            }
            // The success path closes explicitly because the inner catch only runs on failure.
            inputStreamReader.close();
            return stringWriter2;
        } catch (Throwable th) {
            // Opening and reading failures, including checked IOException, reach the caller
            // unwrapped even though no throws clause is declared.
            throw sneakyRethrow(th);
        }
    }

    public abstract Method findGetterMethod(Class cls, Field field);

    public abstract Constructor findConstructor(Class cls);

    public abstract String[] getFieldNames(Class cls);

    public abstract boolean isSupportedClass(Class cls);

    public abstract Object resolveIntent(int i, Intent intent);

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable is thrown as is; the RuntimeException return
        // type is never produced and only lets callers write "throw sneakyRethrow(th)".
        throw (T) thrown;
    }
}
