/*
 * Overrides DateFormatter to format through the per-thread cached lunar calendar's own display
 * method, using a pattern string from resources, with no locale branch.
 */
package widget.picker;

import android.content.Context;

import app.context.cache.LunarCalendar;

import miuix.pickerwidget.widget.DateTimePicker;

public final class ResourceDateFormatter extends DateFormatter {
    public ResourceDateFormatter() {
        super();
    }

    public ResourceDateFormatter(Context context) {
        super(context);
    }

    @Override
    public final String format(int y, int m, int d) {
        ThreadLocal calendarCache = DateTimePicker.calendarCache;
        LunarCalendar lunarCalendar = (LunarCalendar) calendarCache.get();
        if (lunarCalendar == null) {
            lunarCalendar = new LunarCalendar();
            calendarCache.set(lunarCalendar);
        }
        lunarCalendar.set(1, y);
        lunarCalendar.set(5, m);
        lunarCalendar.set(9, d);
        // Needs the context set by the Context constructor; after the no-argument one, context is
        // null and getString throws NullPointerException.
        return lunarCalendar.toDisplay(context, context.getString(2131820700));
    }
}
