package app.util;

/**
 * Builders for log and error messages.
 */
public abstract class ErrorLogger {

    /**
     * A builder holding prefix, value and suffix, for the caller to append more to.
     */
    public static StringBuilder buildMessage(int value, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb;
    }

    /**
     * The message followed by the value, e.g. "priority out of range 7".
     */
    public static String format(int value, String message) {
        return message + value;
    }

    /** Logs the message begun in sb, followed by the throwable's message, as an error under tag. */
    public static void log(Throwable e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        com.bumptech.glide.d_2.g(tag, sb.toString());
    }

    public static void logError(Exception e, StringBuilder sb, String tag) {
        log(e, sb, tag);
    }

    public static void logThrowable(Throwable e, StringBuilder sb, String tag) {
        log(e, sb, tag);
    }
}
