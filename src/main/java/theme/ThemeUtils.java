/*
 * Each getter resolves the attribute through resolve and reads the result only when its type fits
 * the getter.
 */
package theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Reads values of theme attributes from a context's theme; each getter returns its default (or
 * 0 / null) when the theme does not set the attribute.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    private static TypedValue resolve(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Resolves with references followed; null when the theme leaves the attribute unset.
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }

    public static int resolveInt(Context context, int attr, int defValue) {
        TypedValue value = resolve(context, attr);
        // The whole int type range counts, so a boolean or colour literal also returns its raw
        // data.
        return value != null && value.type >= TypedValue.TYPE_FIRST_INT
                && value.type <= TypedValue.TYPE_LAST_INT ? value.data : defValue;
    }

    public static boolean resolveBoolean(Context context, int attr, boolean defValue) {
        TypedValue value = resolve(context, attr);
        // Any nonzero data reads as true.
        return value != null && value.type == TypedValue.TYPE_INT_BOOLEAN ? value.data != 0 : defValue;
    }

    public static float getThemeFloat(Context context, int attr, float defValue) {
        TypedValue value = resolve(context, attr);
        return value != null && value.type == TypedValue.TYPE_FLOAT ? value.getFloat() : defValue;
    }

    public static int getThemeColor(Context context, int attr) {
        TypedValue value = resolve(context, attr);
        if (value == null) {
            return 0;
        }
        // A value that came from a resource is read as a colour from it; otherwise data holds the
        // colour itself.
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }

    public static int getDimensionPixelSize(Context context, int attr) {
        TypedValue value = resolve(context, attr);
        if (value == null) {
            return 0;
        }
        // The cast truncates the converted size, so 10.7 px gives 10.
        return (int) value.getDimension(context.getResources().getDisplayMetrics());
    }

    public static Drawable resolveDrawable(Context context, int attr) {
        TypedValue value = resolve(context, attr);
        // A value without a resource, such as a literal colour, gives null.
        if (value == null || value.resourceId == 0) {
            return null;
        }
        return context.getDrawable(value.resourceId);
    }
}
