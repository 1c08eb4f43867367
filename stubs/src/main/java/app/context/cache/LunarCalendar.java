// Stand-in for the maker's UI-library calendar (the date pickers' calendar): a point in time (data,
// in milliseconds) whose fields are set and read by the library's field numbers (1 year, 5 month,
// 9 day of month, 18 hour of day, 20 minute, 21 second, 22 millisecond), formatted by a date
// pattern (SimpleDateFormat letters; toDisplay adds N, the lunar year, and e, the lunar month and
// day, from the platform's Chinese calendar).
package app.context.cache;

import android.content.Context;

import android.icu.util.ChineseCalendar;
import android.icu.util.ULocale;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class LunarCalendar {
    private final Calendar calendar = Calendar.getInstance();
    /** The time in milliseconds. */
    public long data = calendar.getTimeInMillis();

    private static int field(int field) {
        switch (field) {
            case 1:
                return Calendar.YEAR;
            case 5:
                return Calendar.MONTH;
            case 9:
                return Calendar.DAY_OF_MONTH;
            case 18:
                return Calendar.HOUR_OF_DAY;
            case 20:
                return Calendar.MINUTE;
            case 21:
                return Calendar.SECOND;
            case 22:
                return Calendar.MILLISECOND;
            default:
                throw new IllegalArgumentException("unknown field " + field);
        }
    }

    public void set(int field, int value) {
        calendar.set(field(field), value);
        data = calendar.getTimeInMillis();
    }

    public int getFlag(int field) {
        return calendar.get(field(field));
    }

    /** A null zone is the device's default zone. */
    public void setTimeZone(TimeZone zone) {
        calendar.setTimeZone(zone != null ? zone : TimeZone.getDefault());
        data = calendar.getTimeInMillis();
    }

    public void setTimeMillis(long millis) {
        calendar.setTimeInMillis(millis);
        data = millis;
    }

    /** Appends this time, written by pattern, to out. */
    public void format(Context context, StringBuilder out, CharSequence pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern.toString());
        format.setTimeZone(calendar.getTimeZone());
        out.append(format.format(new Date(data)));
    }

    /** This date written by pattern, where N and e give the lunar year and the lunar month and day. */
    public String toDisplay(Context context, String pattern) {
        StringBuilder out = new StringBuilder();
        StringBuilder plain = new StringBuilder();
        for (int index = 0; index < pattern.length(); index++) {
            char c = pattern.charAt(index);
            if (c != 'N' && c != 'e') {
                plain.append(c);
                continue;
            }
            if (plain.length() > 0) {
                format(context, out, plain);
                plain.setLength(0);
            }
            ULocale lunarLocale = new ULocale("zh@calendar=chinese");
            ChineseCalendar lunar = new ChineseCalendar(
                    android.icu.util.TimeZone.getTimeZone(calendar.getTimeZone().getID()), lunarLocale);
            lunar.setTimeInMillis(data);
            android.icu.text.SimpleDateFormat lunarFormat =
                    new android.icu.text.SimpleDateFormat(c == 'N' ? "U" : "MMMd", "d=hanidays", lunarLocale);
            lunarFormat.setCalendar(lunar);
            out.append(lunarFormat.format(new Date(data)));
        }
        if (plain.length() > 0) {
            format(context, out, plain);
        }
        return out.toString();
    }
}
