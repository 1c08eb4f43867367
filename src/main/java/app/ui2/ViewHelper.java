/*
 * Static helpers for theme attribute lookups, a lazily opened shared-preferences file, boxing of
 * Kotlin class primitives and focus-search geometry between rectangles. Others check trace state,
 * memory-map content URIs, check user unlock, write a secure setting and build rounded view
 * snapshots. The focus helpers take direction codes 17, 33, 66 and 130, matching View.FOCUS_LEFT,
 * FOCUS_UP, FOCUS_RIGHT and FOCUS_DOWN, and reject other values. Each preference accessor calls
 * initPrefs first, so prefs and prefsEditor are created on first use. Typeface, corner radius and
 * the reflective trace method are cached in static fields after their first lookup.
 */
package app.ui2;

import app.actionsheet.RoundedFrameLayout;
import analytics.event.NotificationParser;
import app.device.ReflectUtils2;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Trace;
import android.os.UserManager;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import logger.FLLog;

public abstract class ViewHelper {
    /**
     * TRACE_TAG_APP as read by reflection; only meaningful once isTagEnabledMethod has been set.
     */
    public static long traceTag;
    /**
     * Null until the reflective isTagEnabled lookup succeeds; while null, isTraceEnabled tries
     * Trace.isEnabled first.
     */
    public static Method isTagEnabledMethod;
    public static Typeface typeface;
    /**
     * Zero means the radius has not been loaded yet; getRoundedDrawingCache fills it from
     * resources on demand.
     */
    public static float cornerRadius;
    /**
     * Volatile so the unlocked null check in initPrefs sees a fully set editor; prefs is assigned
     * before prefsEditor, so a non-null editor implies prefs is ready.
     */
    public static volatile SharedPreferences.Editor prefsEditor;
    public static volatile SharedPreferences prefs;

    public static TypedValue requireThemeValue(Context context, String view, int outValue) {
        // An attribute the theme cannot resolve yields null and becomes an
        // IllegalArgumentException naming the caller's label and the attribute's resource name.
        TypedValue typedValue = resolveTypedValue(context, outValue);
        if (typedValue == null) {
            throw new IllegalArgumentException(
                    String.format(
                            "%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                            view, context.getResources().getResourceName(outValue)));
        }
        return typedValue;
    }

    public static boolean getThemeBoolean(Context context, int resId, boolean defaultValue) {
        TypedValue typedValue = resolveTypedValue(context, resId);
        // Type 18 is TypedValue.TYPE_INT_BOOLEAN; any nonzero data reads as true, and an
        // unresolved or non-boolean attribute returns defaultValue.
        return typedValue != null && typedValue.type == 18 ? (typedValue.data != 0) : defaultValue;
    }

    public static TypedValue resolveTypedValue(Context context, int resId) {
        TypedValue typedValue = new TypedValue();
        // resolveRefs=true follows references to the final value; null tells callers the theme
        // lacks the attribute.
        if (context.getTheme().resolveAttribute(resId, typedValue, true)) {
            return typedValue;
        } else {
            return null;
        }
    }

    public static void setLightTypeface(TextView view) {
        try {
            // Created once and reused for later views; a failure in create or setTypeface falls
            // back to the default typeface for this view only.
            if (typeface == null) {
                typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
            }
            view.setTypeface(typeface);
        } catch (Exception e) {
            Log.w("Typography", "Failed to set [sans-serif-medium normal] typeface!", e);
            view.setTypeface(Typeface.DEFAULT);
        }
    }

    public static void initPrefs() {
        // Lock-free fast path once initialized; the second check inside the lock stops two threads
        // from both creating the editor.
        if (prefsEditor != null) return;
        synchronized (ViewHelper.class) {
            if (prefsEditor == null) {
                prefs = NotificationParser.getSafeContext().getSharedPreferences("one_track_pref", 0);
                prefsEditor = prefs.edit();
            }
        }
    }

    public static String getPrefString(String key) {
        initPrefs();
        return prefs.getString(key, "");
    }

    public static void putPrefLong(String key, long value) {
        initPrefs();
        // apply() updates the in-memory values at once and writes to disk asynchronously,
        // returning no success result.
        prefsEditor.putLong(key, value).apply();
    }

    public static void putPrefString(String key, String value) {
        initPrefs();
        prefsEditor.putString(key, value).apply();
    }

    public static void saveInstanceId(String instanceId) {
        putPrefString("pref_instance_id", instanceId);
        putPrefLong("pref_instance_id_last_use_time", System.currentTimeMillis());
    }

    /** Returns the boxed class for a primitive type, otherwise the class itself. */
    public static final Class toObjectType(KClass type) {
        // Rejects a null receiver before the cast. The cast requires a class-based implementation
        // and otherwise throws ClassCastException.
        Intrinsics.checkNotNullParameter(type, "<this>");
        Class javaClass = ((ClassBasedDeclarationContainer) type).getJClass();
        // Each of the nine primitive names maps to its wrapper, so the class for int returns
        // Integer.class; reference types come back unchanged.
        if (javaClass.isPrimitive()) {
            switch (javaClass.getName()) {
                case "double":
                    return Double.class;
                case "int":
                    return Integer.class;
                case "byte":
                    return Byte.class;
                case "char":
                    return Character.class;
                case "long":
                    return Long.class;
                case "void":
                    return Void.class;
                case "boolean":
                    return Boolean.class;
                case "float":
                    return Float.class;
                case "short":
                    return Short.class;
                default:
                    break;
            }
        }
        return javaClass;
    }

    public static boolean isBetterCandidate(int direction, Rect source, Rect rect1, Rect rect2) {
        // rect1 can only win when it overlaps the source's band across the direction and rect2
        // does not; otherwise the answer is false.
        boolean fromRectInDirection = isOverlappingInDirection(direction, source, rect1);
        if (isOverlappingInDirection(direction, source, rect2) || !fromRectInDirection) {
            return false;
        }
        // rect2 does not lie fully beyond the source in this direction
        switch (direction) {
            case 17:
                if (source.left < rect2.right) return true;
                break;
            case 33:
                if (source.top < rect2.bottom) return true;
                break;
            case 66:
                if (source.right > rect2.left) return true;
                break;
            case 130:
                if (source.bottom > rect2.top) return true;
                break;
            default:
                throw new IllegalArgumentException(
                        "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
        // For left and right, a band-overlapping rect1 beats a non-overlapping rect2 outright; up
        // and down go on to compare distances.
        if (direction != 17 && direction != 66) {
            int gap = getEdgeGap(direction, source, rect1);
            // distance from the source to the far edge of rect2
            int farEdgeDistance;
            switch (direction) {
                case 17:
                    farEdgeDistance = source.left - rect2.left;
                    break;
                case 33:
                    farEdgeDistance = source.top - rect2.top;
                    break;
                case 66:
                    farEdgeDistance = rect2.right - source.right;
                    break;
                case 130:
                    farEdgeDistance = rect2.bottom - source.bottom;
                    break;
                default:
                    throw new IllegalArgumentException(
                            "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
            }
            // rect1 wins only if its gap is smaller than the distance to rect2's far edge. For up,
            // source.top 100 and rect1.bottom 80 give a gap of 20, and rect2.top 50 gives 50, so
            // true. With rect2.top 95 the distance is 5 and the result is false.
            if (gap >= Math.max(1, farEdgeDistance)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Measures misalignment across the direction, using vertical centers for left/right and
     * horizontal centers for up/down, with integer halving: tops 0 and 20 with heights 10 and 5
     * give centers 5 and 22, so 17.
     */
    public static int getCenterDistance(int direction, Rect rect1, Rect rect2) {
        switch (direction) {
            case 17:
            case 66:
                return Math.abs(
                        rect1.top
                                + rect1.height() / 2
                                - (rect2.top + rect2.height() / 2));
            case 33:
            case 130:
                return Math.abs(
                        rect1.left
                                + rect1.width() / 2
                                - (rect2.left + rect2.width() / 2));
            default:
                throw new IllegalArgumentException(
                        "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * Gap from rect1's edge to rect2's facing edge, clamped to 0 when they touch or overlap: for
     * right, rect1.right 50 and rect2.left 40 give 0.
     */
    public static int getEdgeGap(int direction, Rect rect1, Rect rect2) {
        switch (direction) {
            case 17:
                return Math.max(0, rect1.left - rect2.right);
            case 33:
                return Math.max(0, rect1.top - rect2.bottom);
            case 66:
                return Math.max(0, rect2.left - rect1.right);
            case 130:
                return Math.max(0, rect2.top - rect1.bottom);
            default:
                throw new IllegalArgumentException(
                        "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    public static boolean isTraceEnabled() {
        try {
            // Trace.isEnabled is used while no reflective method is cached; if that API is missing
            // at runtime the error is swallowed and the reflective path below runs.
            if (isTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoClassDefFoundError | NoSuchMethodError ignored) {
        }

        boolean traceEnabled = false;

        try {
            // The tag and isTagEnabled are looked up once and cached; a failed lookup leaves the
            // cache null so the next call retries.
            if (isTagEnabledMethod == null) {
                Field tagField = Trace.class.getField("TRACE_TAG_APP");
                traceTag = tagField.getLong(null);
                Method method = Trace.class.getMethod("isTagEnabled", Long.TYPE);
                isTagEnabledMethod = method;
            }
            traceEnabled = (Boolean) isTagEnabledMethod.invoke(null, traceTag);
        } catch (Exception exception2) {
            // Errors thrown by isTagEnabled itself propagate, unwrapped if unchecked and wrapped
            // otherwise; only lookup or access failures are logged and give false.
            if (exception2 instanceof InvocationTargetException) {
                Throwable throwable = exception2.getCause();
                if (throwable instanceof RuntimeException) {
                    throw (RuntimeException) throwable;
                }
                throw new RuntimeException(throwable);
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", exception2);
            traceEnabled = false;
        }
        return traceEnabled;
    }

    /**
     * The comparisons are inclusive, so edges that only touch count as overlapping: for left,
     * rect2.bottom equal to rect1.top returns true.
     */
    public static boolean isOverlappingInDirection(int direction, Rect rect1, Rect rect2) {
        switch (direction) {
            case 17:
            case 66:
                return rect2.bottom >= rect1.top && rect2.top <= rect1.bottom;
            case 33:
            case 130:
                return rect2.right >= rect1.left && rect2.left <= rect1.right;
            default:
                throw new IllegalArgumentException(
                        "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * Tests whether rect2 lies toward the direction from rect1. For left, rect1's left edge must
     * be strictly right of rect2's left, and rect1 must extend past rect2's right edge or start at
     * or beyond it. rect1 x 100–200 with rect2 x 50–150 gives true, and identical spans give
     * false.
     */
    public static boolean isBeyondInDirection(int direction, Rect rect1, Rect rect2) {
        switch (direction) {
            case 17:
                return (rect1.right > rect2.right || rect1.left >= rect2.right)
                        && rect1.left > rect2.left;
            case 33:
                return (rect1.bottom > rect2.bottom || rect1.top >= rect2.bottom)
                        && rect1.top > rect2.top;
            case 66:
                return (rect1.left < rect2.left || rect1.right <= rect2.left)
                        && rect1.right < rect2.right;
            case 130:
                return (rect1.top < rect2.top || rect1.bottom <= rect2.top)
                        && rect1.bottom < rect2.bottom;
        }
        throw new IllegalArgumentException(
                "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    public static MappedByteBuffer mapUriToBuffer(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        // Both the descriptor and the stream are closed on return; the mapping stays usable
        // because a mapped buffer does not depend on its channel staying open.
        try (ParcelFileDescriptor fd = resolver.openFileDescriptor(uri, "r", null)) {
            if (fd == null) {
                return null;
            }
            try (FileInputStream fis = new FileInputStream(fd.getFileDescriptor())) {
                FileChannel fc = fis.getChannel();
                long size = fc.size();
                return fc.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
        } catch (IOException e) {
            // An I/O failure such as a missing file yields null, as does a null descriptor.
            return null;
        }
    }

    public static boolean isUserUnlocked(Context context) {
        try {
            // "user" is Context.USER_SERVICE; a missing service or any exception reads as locked
            // and returns false.
            UserManager userManager = (UserManager) context.getSystemService("user");
            return userManager != null && userManager.isUserUnlocked();
        } catch (Exception e) {
            com.bumptech.glide.d_2.e("FbeUtil", "isUserUnlocked Exception: " + e.getMessage());
            return false;
        }
    }

    public static void setAcquireSleepToken(ContentResolver resolver, boolean value) {
        // The flag is stored as the string "1" or "0" in a secure setting for user 0, through a
        // reflective call to putStringForUser.
        String valueStr = value ? "1" : "0";
        ReflectUtils2.invokeVoidMethod(Settings.Secure.class, null, "putStringForUser",
                new Class[]{ContentResolver.class, String.class, String.class, int.class},
                new Object[]{resolver, "has_acquire_sleep_token", valueStr, 0});
        FLLog.d("MiuiSettingsUtils", "putBooleanForUser: name="
                + "has_acquire_sleep_token" + " value=" + value + " user=" + 0);
    }

    public static RoundedFrameLayout createSnapshotView(
            Context context, View view, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        RoundedFrameLayout roundedFrameLayout = new RoundedFrameLayout(context);
        // The container takes the source view's current bounds in its parent's coordinates, while
        // the child sits at the origin at the bitmap's pixel size; bounds are set directly without
        // a measure pass.
        roundedFrameLayout.layout(
                view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        FrameLayout child = new FrameLayout(context);
        child.layout(0, 0, bitmap.getWidth(), bitmap.getHeight());
        child.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        roundedFrameLayout.addView(child);
        return roundedFrameLayout;
    }

    public static Bitmap getRoundedDrawingCache(View view) {
        if (view == null || view.getContext() == null) return null;
        Context context = view.getContext();
        // Loaded once from a dimension resource; a radius that resolves to 0 would be reloaded on
        // every call.
        if (cornerRadius == 0.0f) {
            cornerRadius = context.getResources().getDimensionPixelSize(2131166361);
        }

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap == null) return null;
        float radius = cornerRadius;
        Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rounded);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        // The canvas is cleared to transparent and the rounded rectangle is drawn as a mask, then
        // SRC_IN keeps bitmap pixels only inside it, leaving the corners transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectF, paint);
        // The cache can be destroyed here because its pixels were already drawn into the new
        // bitmap.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return rounded;
    }
}
