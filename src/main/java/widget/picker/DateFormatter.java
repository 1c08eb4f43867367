/*
 * Turns a year, month and day into display text through a lunar calendar cached per thread in the
 * picker's shared ThreadLocal. Chinese-language locales get the date and the day formatted
 * separately and then joined; other locales use a single format call.
 */
package widget.picker;

import android.content.Context;

import java.util.Locale;

import app.context.cache.LunarCalendar;
import app.context.cache.LunarFormatter;

import miuix.pickerwidget.widget.DateTimePicker;

/**
 * 日期格式化
 */
public class DateFormatter {
    public Context context;

    /**
     * Leaves context null, and format then passes null to the formatter.
     */
    public DateFormatter() {
    }

    /**
     * Keeps the application context, so a shorter-lived context passed in is not held.
     */
    public DateFormatter(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 将日期格式化为展示字符串
     *
     * @param y 年
     * @param m 月
     * @param d 日
     * @return 格式化后的字符串
     */
    public String format(int y, int m, int d) {
        ThreadLocal calendarCache = DateTimePicker.calendarCache;
        LunarCalendar lunarCalendar = (LunarCalendar) calendarCache.get();
        // The first call on a thread creates the calendar and caches it; later calls on that
        // thread reuse it and overwrite its fields, so no instance is shared between threads.
        if (lunarCalendar == null) {
            lunarCalendar = new LunarCalendar();
            calendarCache.set(lunarCalendar);
        }
        lunarCalendar.set(1, y);
        lunarCalendar.set(5, m);
        lunarCalendar.set(9, d);
        // Only the language is compared, so every Chinese region takes this branch.
        if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
            String date = LunarFormatter.formatDateTime(context, lunarCalendar.data,
                    4480);
            String day = LunarFormatter.formatDateTime(context, lunarCalendar.data,
                    9216);
            return date.replace(" ", "") + " " + day;
        }
        return LunarFormatter.formatDateTime(context, lunarCalendar.data,
                13696);

    }
}
