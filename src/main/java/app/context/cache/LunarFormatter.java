/*
 * Builds a localised date/time string for a timestamp from a bit mask of flags. A pattern string
 * resource is chosen from the flags and walked character by character: 'D' expands to a date
 * pattern, 'T' to a time pattern, 'W' to one of two further strings, and any other character is
 * copied as is. The expanded pattern then goes, with a pooled LunarCalendar set to the timestamp,
 * to the calendar's format call, and the text is read back from a second pooled builder. Both
 * builders come from WindowInsetsHandler.builderPool and the calendar from dateFormatPool, and all
 * three are released before the method returns.
 */
package app.context.cache;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.HashMap;

import window.ReusablePool;
import window.WindowInsetsHandler;

public abstract class LunarFormatter {

    /**
     * Pool of calendars whose factory is StreamBuilderPool kind 0, so each object it creates is a
     * new LunarCalendar.
     */
    public static final ReusablePool dateFormatPool;

    static {
        StreamBuilderPool calendarFactory = new StreamBuilderPool(0);
        HashMap pools = WindowInsetsHandler.pools;
        dateFormatPool = new ReusablePool(calendarFactory, 1);
    }

    /**
     * Throws IllegalArgumentException when the pattern holds a 'T' but none of the time bits 1, 2,
     * 4 or 8 is left after trimming, or holds a 'D' while none of bits 128, 256 or 512 is set.
     */
    public static String formatDateTime(Context context, long time, int flags) {
        ReusablePool builderPool = WindowInsetsHandler.builderPool;
        StringBuilder result2 = (StringBuilder) builderPool.acquire();
        // With neither bit 16 nor bit 32 set, the device's 24-hour setting adds 32 when it is on
        // and 16 otherwise, so the time choice below always sees at least one of them.
        if ((flags & 16) == 0 && (flags & 32) == 0) {
            flags |= DateFormat.is24HourFormat(context) ? 32 : 16;
        }
        // The pattern is chosen by four tests in a fixed order: bit 1024, then any of bits 128 to
        // 512 (mask 896), then any of bits 1 to 8 (mask 15), then bit 2048; each of the 16
        // combinations has its own resource.
        String resString = context.getString((flags & 1024) == 1024 ? (flags & 896) != 0 ? (flags & 15) != 0 ? (flags & 2048) == 2048 ? 2131820745 : 2131820744 : (flags & 2048) == 2048 ? 2131820746 : 2131820743 : (flags & 15) != 0 ? (flags & 2048) == 2048 ? 2131820750 : 2131820749 : (flags & 2048) == 2048 ? 2131820751 : 2131820742 : (flags & 896) != 0 ? (flags & 15) != 0 ? (flags & 2048) == 2048 ? 2131820718 : 2131820717 : (flags & 2048) == 2048 ? 2131820719 : 2131820701 : (flags & 15) != 0 ? (flags & 2048) == 2048 ? 2131820740 : 2131820721 : (flags & 2048) == 2048 ? 2131820741 : 2131820690);
        // This builder collects the expanded pattern, while result2 receives the formatted output.
        StringBuilder builder = (StringBuilder) builderPool.acquire();
        LunarCalendar calendar = (LunarCalendar) dateFormatPool.acquire();
        calendar.setTimeZone(null);
        calendar.setTimeMillis(time);
        int length = resString.length();
        for (int index = 0; index < length; index++) {
            char charAt = resString.charAt(index);
            if (charAt != 'D') {
                if (charAt != 'T') {
                    if (charAt != 'W') {
                        builder.append(charAt);
                    } else {
                        builder.append(context.getString((flags & 8192) == 8192 ? 2131820748 : 2131820747));
                    }
                } else {
                    int timeFlags;
                    // With bit 16384 set, the smallest time units are dropped while the calendar
                    // reports them as zero: bit 1 when value 22 is 0, then bit 2 when value 21 is
                    // 0, then bit 4 when value 20 is 0, each step needing a larger unit (mask 14,
                    // 12, 8) still present. Example: bits 8, 4, 2, 1 plus 16384, with values 22
                    // and 21 at 0 but 20 not, leave bits 8 and 4.
                    if ((flags & 16384) == 16384 && ((flags & 1) != 1 || calendar.getFlag(22) == 0) && (flags & 14) != 0) {
                        timeFlags = flags & ~1;
                        if (((flags & 2) != 2 || calendar.getFlag(21) == 0) && (flags & 12) != 0) {
                            timeFlags = flags & ~3;
                            if (calendar.getFlag(20) == 0 && (flags & 8) != 0) {
                                timeFlags = flags & ~7;
                            }
                        }
                    } else {
                        timeFlags = flags;
                    }
                    int timeRes;
                    // Lower bits count only while the run of bits above them is unbroken: with bit
                    // 8 set but bit 4 clear, bits 2 and 1 no longer change the resource, and bit
                    // 64 is only looked at when bit 16 is set.
                    if ((timeFlags & 8) == 8) {
                        timeRes = (timeFlags & 16) == 16 ? (timeFlags & 64) == 64 ? (timeFlags & 4) == 4 ? (timeFlags & 2) == 2 ? (timeFlags & 1) == 1 ? 2131820726 : 2131820725 : 2131820723 : 2131820722 : (timeFlags & 4) == 4 ? (timeFlags & 2) == 2 ? (timeFlags & 1) == 1 ? 2131820727 : 2131820728 : 2131820724 : 2131820729 : (timeFlags & 4) == 4 ? (timeFlags & 2) == 2 ? (timeFlags & 1) == 1 ? 2131820733 : 2131820732 : 2131820731 : 2131820730;
                    } else if ((timeFlags & 4) == 4) {
                        timeRes = (timeFlags & 2) == 2 ? (timeFlags & 1) == 1 ? 2131820737 : 2131820736 : 2131820735;
                    } else if ((timeFlags & 2) == 2) {
                        timeRes = (timeFlags & 1) == 1 ? 2131820739 : 2131820738;
                    } else {
                        if ((timeFlags & 1) != 1) {
                            throw new IllegalArgumentException("no any time date");
                        }
                        timeRes = 2131820734;
                    }
                    builder.append(context.getString(timeRes));
                }
            } else {
                int dateRes;
                // Bit 32768 takes priority over 4096, and otherwise the plain branch is used; in
                // each, bits 512, 256 and 128 pick the string. The 4096 and plain branches share
                // the resources for 128 alone and for 512 alone.
                if ((flags & 32768) == 32768) {
                    if ((flags & 512) == 512) {
                        dateRes = (flags & 256) == 256 ? (flags & 128) == 128 ? 2131820712 : 2131820711 : 2131820710;
                    } else if ((flags & 256) == 256) {
                        dateRes = (flags & 128) == 128 ? 2131820709 : 2131820708;
                    } else {
                        if ((flags & 128) != 128) {
                            throw new IllegalArgumentException("no any time date");
                        }
                        dateRes = 2131820707;
                    }
                } else if ((flags & 4096) == 4096) {
                    if ((flags & 512) != 512) {
                        if ((flags & 256) == 256) {
                            dateRes = (flags & 128) == 128 ? 2131820714 : 2131820713;
                        } else {
                            if ((flags & 128) != 128) {
                                throw new IllegalArgumentException("no any time date");
                            }
                            dateRes = 2131820702;
                        }
                    } else if ((flags & 256) == 256) {
                        dateRes = (flags & 128) == 128 ? 2131820716 : 2131820715;
                    } else {
                        dateRes = 2131820720;
                    }
                } else if ((flags & 512) != 512) {
                    if ((flags & 256) == 256) {
                        dateRes = (flags & 128) == 128 ? 2131820704 : 2131820703;
                    } else {
                        if ((flags & 128) != 128) {
                            throw new IllegalArgumentException("no any time date");
                        }
                        dateRes = 2131820702;
                    }
                } else if ((flags & 256) == 256) {
                    dateRes = (flags & 128) == 128 ? 2131820706 : 2131820705;
                } else {
                    dateRes = 2131820720;
                }
                builder.append(context.getString(dateRes));
            }
        }
        // result2 is turned into a String before it is released, because releasing hands the
        // builder back to the shared pool.
        calendar.format(context, result2, builder);
        builderPool.release(builder);
        dateFormatPool.release(calendar);
        String string = result2.toString();
        builderPool.release(result2);
        return string;
    }

}
